package com.jalrorel.sdk.google;

/**
 * Base64 of the saved SKU cache (standard alphabet, padded), done by java.util.Base64
 */
public final class Base64
{
    private Base64() {}

    public static String encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @throws IllegalArgumentException if the text is no valid Base64
     */
    public static byte[] decode(String text)
    {
        return java.util.Base64.getDecoder().decode(text);
    }
}
