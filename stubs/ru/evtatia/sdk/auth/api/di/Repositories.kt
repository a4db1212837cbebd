// Stand-in for the sign-in SDK's repositories and their factories (ru.evtatia.sdk.auth.api.di): a process queue a run or test feeds.
package ru.evtatia.sdk.auth.api.di

import ru.evtatia.sdk.auth.api.AuthProcess
import ru.evtatia.sdk.auth.api.account.model.UserAccount

/** The server's answers: the process steps, in order; a run or a test adds them. */
class ProcessRepository {
    val processes = ArrayDeque<AuthProcess>()
    fun next(): AuthProcess? = processes.removeFirstOrNull()
}

/** The account server: the signed-in account, which a run or a test sets. */
class AccountApi(var account: UserAccount? = null)

class AccountRepository(private val api: AccountApi?) {
    val account get() = api?.account
    fun setNickname(nickname: String): UserAccount? = api?.account?.copy(nickname = nickname)?.also { api.account = it }
}

class ServerTimeRepository
class Profiler
class AnalyticsLogger

fun interface Provider<T> {
    fun get(): T
}

object AccountRepositoryFactory {
    fun create(first: Any?, second: Any?, profiler: Any?) = AccountRepository(second as? AccountApi ?: first as? AccountApi)
}

object RepositoryFactory {
    fun create(vararg parts: Any?) = parts.firstNotNullOf { it as? ProcessRepository }
    fun loginRepository(vararg parts: Any?) = parts.firstNotNullOf { it as? ProcessRepository }
    fun enrollmentRepository(vararg parts: Any?) = parts.firstNotNullOf { it as? ProcessRepository }
}
