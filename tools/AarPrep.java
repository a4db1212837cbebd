// Run by exec-maven-plugin as a JDK single-file program (java AarPrep.java ...), no dependencies.
// For each copied AAR: explode classes.jar (and libs/*.jar) into a classes directory. R classes:
//  - with -aapt: Debian's aapt links the app's res/ and every AAR's res/ into one resources.ap_ (which Robolectric
//    loads) and writes R.java for the app and for each AAR package (--extra-packages), all with the real ids;
//  - without (test-only AARs): R from each AAR's R.txt, ids unique across libraries (package id 0x7e).
// The R sources are compiled straight into the same classes directory with the JDK's own javac.
// usage: java AarPrep.java [-aapt <manifest> <appResDir> <framework-res.apk> <resources.ap_>] <aarDir> <classesDir>
//                          [<aarDir> <classesDir> ...]   (-aapt applies to the AAR set that follows it)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.tools.*;

public class AarPrep {
  // library ids use package id 0x7e so they can never collide with the app's own aapt ids (0x7f)
  static final Map<String, Integer> typeIds = new LinkedHashMap<>();
  static final Map<String, Integer> ids = new HashMap<>();     // "type/name" -> id
  static final Map<String, Integer> next = new HashMap<>();

  static int id(String type, String name) {
    return ids.computeIfAbsent(type + "/" + name, k -> {
      int t = typeIds.computeIfAbsent(type, x -> typeIds.size() + 1);
      int n = next.merge(type, 1, Integer::sum) - 1;
      return 0x7e000000 | (t << 16) | n;
    });
  }

  // -aapt <manifest> <appResDir> <framework-res.apk> <resources.ap_ out>: for the next AAR set, link the app's and
  // all AARs' res/ with aapt into one resource table and take every R class (app + one per AAR package) from it
  static String[] aapt;

  public static void main(String[] args) throws Exception {
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("-aapt")) {
        aapt = Arrays.copyOfRange(args, i + 1, i + 5);
        i += 3;
      } else {
        process(Paths.get(args[i]), Paths.get(args[i + 1]));
        aapt = null;
      }
    }
  }

  static void process(Path aarDir, Path classesDir) throws Exception {
    if (!Files.isDirectory(aarDir)) return;
    Files.createDirectories(classesDir);
    Path srcDir = classesDir.resolveSibling(classesDir.getFileName() + "-aar-r-src");   // e.g. target/classes-aar-r-src
    List<File> rSources = new ArrayList<>();
    List<Path> aars = new ArrayList<>();
    Path resRoot = classesDir.resolveSibling(classesDir.getFileName() + "-aar-res");
    List<String> resDirs = new ArrayList<>(), pkgs = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
    Collections.sort(aars);
    for (Path aar : aars) {
      String base = aar.getFileName().toString().replaceAll("\\.aar$", "");
      String pkg = null; String rTxt = null;
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String n = e.getName();
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            explode(zf.getInputStream(e), classesDir, base);
          } else if (aapt != null && n.startsWith("res/") && !e.isDirectory()) {
            Path out = resRoot.resolve(base).resolve(n);
            Files.createDirectories(out.getParent());
            byte[] b = zf.getInputStream(e).readAllBytes();
            if (n.endsWith(".xml")) b = aapt1Compatible(new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            Files.write(out, b);
          } else if (n.equals("R.txt")) {
            rTxt = new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
          } else if (n.equals("AndroidManifest.xml")) {
            String m = new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
            Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(m);
            if (mm.find()) pkg = mm.group(1);
          }
        }
      }
      if (aapt != null) {
        if (pkg != null && Files.isDirectory(resRoot.resolve(base).resolve("res"))) {
          resDirs.add(resRoot.resolve(base).resolve("res").toString());
          pkgs.add(pkg);
        }
      } else if (pkg != null && rTxt != null && !rTxt.isBlank()) {
        Path f = srcDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, rJava(pkg, rTxt));
        rSources.add(f.toFile());
      }
    }
    if (aapt != null) {
      List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
          "-M", aapt[0], "-I", aapt[2], "-J", srcDir.toString(), "-F", aapt[3]));
      if (Files.isDirectory(Paths.get(aapt[1]))) { cmd.add("-S"); cmd.add(aapt[1]); }   // app res first: it wins
      for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
      pkgs.addAll(List.of(System.getProperty("extraPackages", "").split(":")));   // project packages that read R
      pkgs.remove("");
      if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", new LinkedHashSet<>(pkgs))); }
      Files.createDirectories(srcDir);
      Process pr = new ProcessBuilder(cmd).inheritIO().start();
      if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
      try (var s = Files.walk(srcDir)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> rSources.add(f.toFile())); }
    }
    javac(rSources, classesDir);
    System.out.println("AarPrep: " + aars.size() + " AARs -> " + classesDir + ", " + rSources.size() + " R classes");
  }

  static void javac(List<File> sources, Path classesDir) throws IOException {
    if (sources.isEmpty()) return;
    Files.createDirectories(classesDir);
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      boolean ok = javac.getTask(null, fm, null, List.of("-d", classesDir.toString(), "--release", "11", "-nowarn"),
          null, fm.getJavaFileObjectsFromFiles(sources)).call();
      if (!ok) throw new IllegalStateException("compiling generated R classes failed");
    }
  }

  // Debian's aapt (v1) predates two things newer AARs use: <id name=".."/> and the android:lStar attribute (API 31)
  static String aapt1Compatible(String xml) {
    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    return xml.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
  }

  // copy a jar's entries into dir; Kotlin module files are renamed per artifact so none overwrites another
  static void explode(InputStream in, Path dir, String base) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
      if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) {
        n = "META-INF/" + base + "__" + n.substring("META-INF/".length());
      }
      Path out = dir.resolve(n).normalize();
      if (!out.startsWith(dir)) continue;
      Files.createDirectories(out.getParent());
      Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // R.txt lines: "int <type> <name> <value>" or "int[] styleable <name> { v, v }"
  static String rJava(String pkg, String rTxt) {
    Map<String, StringBuilder> classes = new TreeMap<>();
    Map<String, String[]> arrays = new LinkedHashMap<>();
    Map<String, Map<Integer, String>> arrayAttrs = new HashMap<>();
    List<String[]> ints = new ArrayList<>();
    for (String line : rTxt.split("\n")) {
      String[] p = line.trim().split("\\s+", 4);
      if (p.length < 4) continue;
      if (p[0].equals("int[]")) {
        String body = p[3].replaceAll("[{}\\s]", "");
        arrays.put(p[2], body.isEmpty() ? new String[0] : body.split(","));
      } else {
        ints.add(p);
      }
    }
    for (String[] p : ints) {
      String type = p[1], name = p[2];
      int value;
      if (type.equals("styleable")) {
        value = Integer.decode(p[3]);   // an index into its array
        for (String arr : arrays.keySet()) {
          if (name.startsWith(arr + "_")) {
            arrayAttrs.computeIfAbsent(arr, k -> new HashMap<>()).put(value, name.substring(arr.length() + 1));
          }
        }
      } else {
        value = id(type, name);
      }
      classes.computeIfAbsent(type, k -> new StringBuilder())
          .append("    public static int ").append(name).append(" = 0x").append(Integer.toHexString(value)).append(";\n");
    }
    for (Map.Entry<String, String[]> a : arrays.entrySet()) {
      String[] orig = a.getValue();
      Map<Integer, String> attrs = arrayAttrs.getOrDefault(a.getKey(), Map.of());
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < orig.length; i++) {
        String attr = attrs.get(i);
        int v = attr != null && !attr.startsWith("android_") ? id("attr", attr) : Integer.decode(orig[i]);
        sb.append(i == 0 ? "" : ", ").append("0x").append(Integer.toHexString(v));
      }
      classes.computeIfAbsent("styleable", k -> new StringBuilder())
          .append("    public static int[] ").append(a.getKey()).append(" = { ").append(sb).append(" };\n");
    }
    StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
      out.append("  public static final class ").append(c.getKey()).append(" {\n    private ").append(c.getKey())
          .append("() {}\n").append(c.getValue()).append("  }\n");
    }
    return out.append("}\n").toString();
  }
}
