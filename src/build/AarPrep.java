/*
 * Prepares Android library archives and app resources for a build whose resources are compiled by
 * the older aapt. main unpacks each archive named in the aarList file, copies its jars' entries
 * into the classes directory, and rewrites every res tree into a form aapt accepts. It then runs
 * aapt once over the app and library trees to produce the resource apk and a symbol table. That
 * table drives the per-library R.java sources in gen, the optional check of an app R.java, and the
 * test config properties. Options arrive as key=value arguments in the static map o, which the
 * other methods read, so main must fill it before anything else runs.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Makes AAR dependencies usable from plain Maven and compiles the resources with Debian's aapt (v1).
 * Run with the JDK source launcher:  java src/build/AarPrep.java key=value ...
 *   aarList     file from dependency:build-classpath -DincludeTypes=aar (':'-separated .aar paths, in classpath order)
 *   work        scratch dir (AARs unpacked here, patched in place)
 *   classes     dir that receives the AARs' classes.jar and libs/*.jar contents (target/classes)
 *   manifest, res, assets   the app's AndroidManifest.xml, res/ and assets/
 *   framework   framework-res.apk for aapt -I (API 29 on Debian bookworm)
 *   androidJar  android-all jar; android.R$attr there gives ids of newer framework attrs missing from framework
 *   maxSdk      drop library res dirs qualified -vNN with NN above this (default 29)
 *   gen         output dir for the library R.java files (aapt's R.java of the app is copied there only with appR=keep)
 *   apk         output resource apk (.ap_)
 *   testConfig  output com/android/tools/test_config.properties for Robolectric
 *   checkR      optional: hand-written app R.java whose int fields must equal the table's ids
 */
public class AarPrep {
  /**
   * Filled once by main and read afterwards, by fixResources for maxSdk and by frameworkSupplement
   * for framework and androidJar; a key that was never given reads as null.
   */
  static final Map<String, String> o = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Splits at the first '=', so a value may itself contain '=' (aaptExtra=--x=y keeps "--x=y");
    // an argument without '=' throws StringIndexOutOfBoundsException, and a repeated key keeps its
    // last value.
    for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
    // These keys are required: Paths.get of a missing key's null value throws
    // NullPointerException.
    Path work = Paths.get(o.get("work")), classes = Paths.get(o.get("classes")), gen = Paths.get(o.get("gen"));
    Path apk = Paths.get(o.get("apk")), manifest = Paths.get(o.get("manifest"));
    String list = Files.readString(Paths.get(o.get("aarList"))).trim();
    // A blank list file means no archives; otherwise paths split on the platform path separator
    // and keep classpath order, which later decides whose duplicate entries win.
    List<Path> aars = list.isEmpty() ? List.of()
        : Arrays.stream(list.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    // work and gen are emptied on every run so no stale unpacked tree or R.java survives; classes
    // is only created, so what it holds stays and is overwritten entry by entry.
    deleteTree(work); deleteTree(gen);
    Files.createDirectories(work); Files.createDirectories(classes); Files.createDirectories(gen);

    // 1. unpack every AAR; its classes go to 'classes'; patch its res/ for aapt v1
    List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
    // Library package to its R.txt, in archive order; two archives with the same manifest package
    // keep only the later R.txt.
    Map<String, Path> libRTxt = new LinkedHashMap<>();
    Path appRes = Paths.get(o.get("res"));
    if (Files.isDirectory(appRes)) {          // the app's res is patched in a copy too
      Path copy = work.resolve("app-res");
      // fixResources runs before definePublicIds so that <id> tags already read as <item
      // type="id"> when ids are collected; the app copy is added first, ahead of every library
      // tree on the -S list.
      copyTree(appRes, copy); fixResources(copy, true); definePublicIds(copy); resDirs.add(copy);
    }
    for (Path aar : aars) {
      Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(aar, dir, null);
      // Entries pass through keepClassEntry, and an entry from a later archive overwrites an
      // earlier one of the same name.
      if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, AarPrep::keepClassEntry);
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        // Bundled jars are unpacked in sorted path order, so the overwrite order among them is
        // fixed.
        for (Path j : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
          unzip(j, classes, AarPrep::keepClassEntry);
      }
      Path res = dir.resolve("res");
      // A res tree with no regular file at any depth is left off the aapt command; library trees
      // drop high -vNN dirs without a warning (app=false).
      if (Files.isDirectory(res) && hasFiles(res)) { fixResources(res, false); resDirs.add(res); }
      Path assets = dir.resolve("assets");
      if (Files.isDirectory(assets) && hasFiles(assets)) assetDirs.add(assets);
      Path rtxt = dir.resolve("R.txt");
      // Only a non-empty R.txt gives the library an R class; its package comes from the archive's
      // own manifest, and manifestPackage throws if that has none.
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) libRTxt.put(manifestPackage(dir.resolve("AndroidManifest.xml")), rtxt);
    }

    // 2. framework attrs newer than framework-res.apk: put them in a small extra "android" package (-x) at their real ids
    Path supplement = frameworkSupplement(work, resDirs, manifest);

    // 3. aapt
    String appPackage = manifestPackage(manifest);
    // Library packages other than the app's; used only for the count in the final message, while
    // the loop over libRTxt skips the app package itself.
    Set<String> rPackages = new LinkedHashSet<>(libRTxt.keySet());
    rPackages.remove(appPackage);
    // -m makes aapt place R.java under package directories in -J, which the appR=keep copy relies
    // on.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", o.get("framework")));
    // The supplement is a second include, so references to the newer android: attributes resolve
    // to the ids pinned in it.
    if (supplement != null) { cmd.add("-I"); cmd.add(supplement.toString()); }
    Path rJava = work.resolve("r-java");    // aapt always writes the app's R.java; it stays here, uncompiled
    Files.createDirectories(rJava);
    // --output-text-symbols writes the table's symbols to work/R.txt, which step 4 reads.
    cmd.addAll(List.of("-J", rJava.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    Path appAssets = Paths.get(o.get("assets"));
    // App assets come before every library assets dir on the command.
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (Path as : assetDirs) { cmd.add("-A"); cmd.add(as.toString()); }
    // Split on whitespace with no quoting, so one extra argument cannot contain a space.
    if (o.containsKey("aaptExtra")) cmd.addAll(Arrays.asList(o.get("aaptExtra").trim().split("\\s+")));
    // toAbsolutePath gives a bare file name such as out.ap_ a parent directory to create.
    Files.createDirectories(apk.toAbsolutePath().getParent());
    run(cmd, work.resolve("aapt.log"));

    if ("keep".equals(o.get("appR"))) {
      Path appRJava = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
      Files.createDirectories(appRJava.getParent());
      // Copies rJava/<package as path>/R.java, e.g. a.b.c as a/b/c/R.java, to the same relative
      // path under gen.
      Files.copy(rJava.resolve(appPackage.replace('.', '/')).resolve("R.java"), appRJava, StandardCopyOption.REPLACE_EXISTING);
    }

    // 4. one R class per library package, holding the symbols of that library's R.txt with the ids of this table
    //    (what AGP does; aapt's --extra-packages would put every symbol of the table in every R class)
    Map<String, String[]> table = new HashMap<>();   // "type name" -> {javaType, value}
    for (String l : Files.readAllLines(work.resolve("R.txt"))) {
      // At most four fields, so "int[] styleable Foo { 0x7f010000, 0x7f010001 }" keeps its whole
      // braces text in f[3], which is valid as a Java array initializer; shorter lines are
      // skipped.
      String[] f = l.split(" ", 4);
      if (f.length == 4) table.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
    }
    List<String> missing = new ArrayList<>();
    // For a library line "int string title 0x7f0e0001" the emitted field takes the table's value
    // for the key "string title", not the library's own number, since only the table's ids match
    // the built apk.
    for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
      if (e.getKey().equals(appPackage)) continue;
      // TreeMap sorts the nested classes by resource type, so the output is stable between runs.
      Map<String, StringBuilder> rClasses = new TreeMap<>();
      for (String l : Files.readAllLines(e.getValue())) {
        String[] f = l.split(" ", 4);
        if (f.length < 4) continue;
        String[] v = table.get(f[1] + " " + f[2]);
        // A symbol the table lacks is skipped and listed, not fatal; it only shows up in the
        // warning and missing-symbols.txt below.
        if (v == null) { missing.add(e.getKey() + ": " + f[1] + " " + f[2]); continue; }
        rClasses.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static final ").append(v[0]).append(' ').append(f[2]).append(" = ").append(v[1]).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      rClasses.forEach((type, body) -> src.append("  public static final class ").append(type).append(" {\n    private ")
          .append(type).append("() {}\n").append(body).append("  }\n"));
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, src.append("}\n"));
    }
    if (!missing.isEmpty()) {
      Files.write(work.resolve("missing-symbols.txt"), missing);
      System.out.println("AarPrep: WARNING " + missing.size() + " library R.txt symbols are not in the table, see " + work.resolve("missing-symbols.txt"));
    }

    // 5. optional: the hand-written app R.java must give every field the id the table has
    if (o.containsKey("checkR")) {
      List<String> bad = new ArrayList<>();
      String cls = null;
      int unused = 0;
      // Comments are stripped first so commented-out fields are not checked; the regex then meets
      // class headers and int fields in source order, so each field is tied to the last class name
      // seen.
      Matcher m = Pattern.compile("class\\s+(\\w+)|\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;")
          .matcher(Files.readString(Paths.get(o.get("checkR"))).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", ""));
      while (m.find()) {
        if (m.group(1) != null) { cls = m.group(1); continue; }
        // A field title in class string is looked up as "string title"; class navigation is looked
        // up under xml because fixResources turned navigation resources into xml.
        String[] v = table.get(("navigation".equals(cls) ? "xml" : cls) + " " + m.group(2));   // see fixResources
        // Integer.decode accepts 0x hex and decimal literals alike, so either spelling of an id
        // compares by value.
        int want = Integer.decode(m.group(3));
        if (v == null) unused++;                    // a resource that no built code uses is not in res/
        else if (!v[0].equals("int") || Integer.decode(v[1]) != want)
          bad.add(cls + "." + m.group(2) + " = " + m.group(3) + ": table has " + v[1]);
      }
      // Every mismatch is printed before the single exception, so one run lists them all.
      if (!bad.isEmpty()) {
        bad.forEach(b -> System.out.println("AarPrep: R mismatch " + b));
        throw new IllegalStateException(bad.size() + " field(s) of " + o.get("checkR") + " disagree with the resource table (pin them in res/values/public.xml)");
      }
      System.out.println("AarPrep: R.java agrees with the table; " + unused + " of its fields name resources that res/ does not hold");
    }

    // 6. Robolectric build-system API (binary resources)
    Path tc = Paths.get(o.get("testConfig"));
    Files.createDirectories(tc.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    // android_merged_assets is not read by Robolectric 4.18.1: assets are served from the apk (aapt -A)
    p.setProperty("android_custom_package", appPackage);
    // Properties.store escapes the values and adds a timestamp comment line.
    try (Writer w = Files.newBufferedWriter(tc)) { p.store(w, "written by AarPrep"); }
    System.out.println("AarPrep: " + aars.size() + " AARs, " + resDirs.size() + " res dirs, R classes for "
        + rPackages.size() + " library packages, table " + apk);
  }

  // ---------------------------------------------------------------- framework supplement
  static final Pattern ANDROID_REF = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"|\\bandroid:([A-Za-z0-9_]+)\\s*=|\\?android:(?:attr/)?([A-Za-z0-9_]+)");

  /**
   * Returns null when every android: name used by the manifest or any .xml file under resDirs is
   * an attr in framework-res.apk; otherwise it builds an apk in package android holding just the
   * missing attrs. It reads the trees after fixResources has rewritten them.
   */
  static Path frameworkSupplement(Path work, List<Path> resDirs, Path manifest) throws Exception {
    Set<String> used = new TreeSet<>();
    // Group 1 catches style items (name="android:x"), group 2 attributes written android:x=, group
    // 3 theme references ?android:x or ?android:attr/x; xmlns:android= matches none, since no ':'
    // follows android there.
    Matcher mm = ANDROID_REF.matcher(Files.readString(manifest));           // the manifest may use newer attrs too
    while (mm.find()) used.add(mm.group(1) != null ? mm.group(1) : mm.group(2) != null ? mm.group(2) : mm.group(3));
    for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
      for (Path x : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = ANDROID_REF.matcher(Files.readString(x));
        while (m.find()) used.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
      }
    }
    Set<String> known = new HashSet<>();
    // Known names are the attr entries with the 0x0101 id prefix in aapt's dump of the framework
    // apk; capture throws if the dump fails.
    Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)")
        .matcher(capture(List.of("aapt", "dump", "resources", o.get("framework"))));
    while (m.find()) known.add(m.group(1));
    used.removeAll(known);
    if (used.isEmpty()) return null;
    Map<String, Integer> ids = new TreeMap<>();
    // With a null parent, classes resolve only from androidJar and the bootstrap loader, and
    // forName with false runs no static initializer; a name absent there fails the whole run.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(o.get("androidJar")).toUri().toURL()}, null)) {
      Class<?> attr = Class.forName("android.R$attr", false, cl);
      for (String n : used) {
        try { ids.put(n, attr.getField(n).getInt(null)); }
        catch (NoSuchFieldException e) { throw new IllegalStateException("android:" + n + " is in neither framework-res.apk nor android.R.attr"); }
      }
    }
    Path d = work.resolve("framework-supplement");
    Files.createDirectories(d.resolve("res/values"));
    Files.writeString(d.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    StringBuilder attrs = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
    for (Map.Entry<String, Integer> e : ids.entrySet()) {
      // Every format is allowed so aapt accepts whatever kind of value a resource gives the attr.
      attrs.append("  <attr name=\"").append(e.getKey()).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
      // %08x writes the id with eight hex digits, so the public entry pins the exact id read from
      // androidJar.
      pub.append("  <public type=\"attr\" name=\"").append(e.getKey()).append(String.format("\" id=\"0x%08x\"/>\n", e.getValue()));
    }
    Files.writeString(d.resolve("res/values/attrs.xml"), attrs.append("</resources>\n"));
    Files.writeString(d.resolve("res/values/public.xml"), pub.append("</resources>\n"));
    Path apk = d.resolve("framework-supplement.apk");
    run(List.of("aapt", "package", "-f", "-x", "-M", d.resolve("AndroidManifest.xml").toString(), "-S", d.resolve("res").toString(),
        "-F", apk.toString()), d.resolve("aapt.log"));
    System.out.println("AarPrep: framework attrs added at their API ids: " + ids.keySet());
    return apk;
  }

  // ---------------------------------------------------------------- aapt2-isms -> aapt1
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * The first alternative drops format= written before name="android:..", rejoining groups 1 and
   * 2; the third drops it when written after, keeping group 3: <attr name="android:textColor"
   * format="color"/> becomes <attr name="android:textColor"/>.
   */
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
      "(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?\\bname=\"android:[^\"]+\"[^>]*>)|(<attr\\b[^>]*?\\bname=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"");
  /**
   * Matches a dimen holding a plain number or a percentage with optional p, e.g. <dimen
   * name="w">30%</dimen>, which becomes an item of type dimen.
   */
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  /**
   * DOTALL lets a macro body span lines; the leading \s* makes removal take the whitespace before
   * the tag too.
   */
  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  /**
   * Needs digits after -v and then '-' or the end of the name: values-v31 and drawable-night-v33
   * match, values-vi does not.
   */
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");

  static void fixResources(Path res, boolean app) throws IOException {
    int maxSdk = Integer.parseInt(o.getOrDefault("maxSdk", "29"));
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.collect(Collectors.toList())) {
        Matcher v = VERSION_QUALIFIER.matcher(d.getFileName().toString());
        // With maxSdk 29, values-v31 gives 31 > 29 and is deleted while values-v29 stays.
        if (v.find() && Integer.parseInt(v.group(1)) > maxSdk) {           // needs a newer framework-res than API 29
          if (app) System.out.println("AarPrep: WARNING app resource dir " + d.getFileName() + " ignored (above maxSdk " + maxSdk + ")");
          deleteTree(d);
        }
      }
    }
    // aapt1 predates res/navigation: compile navigation graphs as xml resources (same binary XML at runtime)
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.filter(p -> p.getFileName().toString().matches("navigation(-.*)?")).collect(Collectors.toList())) {
        // navigation-land becomes xml-land; a file already in that xml dir makes Files.move throw,
        // otherwise the emptied navigation dir is deleted.
        Path to = res.resolve(d.getFileName().toString().replaceFirst("^navigation", "xml"));
        Files.createDirectories(to);
        try (Stream<Path> f = Files.list(d)) {
          for (Path x : f.collect(Collectors.toList())) Files.move(x, to.resolve(x.getFileName()));
        }
        Files.delete(d);
      }
    }
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Map<String, String> macros = new HashMap<>();
    Map<Path, String> texts = new LinkedHashMap<>();
    for (Path x : xmls) {
      // Every xml file, values or not, has @navigation/ turned into @xml/ to match the moved
      // files.
      String t = Files.readString(x, StandardCharsets.UTF_8).replace("@navigation/", "@xml/");
      if (x.getParent().getFileName().toString().startsWith("values")) {
        Matcher m = MACRO.matcher(t);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
        t = MACRO.matcher(t).replaceAll("");                                           // <macro> is aapt2-only
        t = t.replace("type=\"navigation\"", "type=\"xml\"");                        // public.xml / <item type=..>
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");            // <id name=".."/> is aapt2-only
        t = DIMEN_FRACTION.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>"); // <dimen>30%</dimen>
        Matcher f = ANDROID_ATTR_FORMAT.matcher(t);                                   // format= on android: attr = redefinition
        StringBuilder sb = new StringBuilder();
        while (f.find()) f.appendReplacement(sb, Matcher.quoteReplacement(f.group(1) != null ? f.group(1) + f.group(2) : f.group(3)));
        f.appendTail(sb);
        t = sb.toString();
      } else {
        // Only references that open an attribute value, right after a quote, become @+id/, which
        // declares the id where it is used.
        t = t.replace("\"@id/", "\"@+id/");                                           // aapt1 has no forward id references
      }
      texts.put(x, t);
    }
    for (Map.Entry<Path, String> e : texts.entrySet()) {
      String t = e.getValue();
      // Up to ten rounds expand macros whose bodies refer to other macros; text still holding
      // @macro/ after ten rounds is written as is, and an undefined macro throws naming the file.
      for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
        Matcher m = MACRO_REF.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String body = macros.get(m.group(1));
          if (body == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + e.getKey());
          m.appendReplacement(sb, Matcher.quoteReplacement(body));
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      Files.writeString(e.getKey(), t, StandardCharsets.UTF_8);
    }
  }

  /** aapt1 rejects <public type="id"> for ids only created by @+id in layouts; declare those in values. */
  static void definePublicIds(Path res) throws IOException {
    // pub takes names from <public type="id">, defined from <item type="id">, both only in xml
    // files of values* dirs; tags of any other type are ignored.
    Set<String> pub = new TreeSet<>(), defined = new HashSet<>();
    Pattern tag = Pattern.compile("<(public|item)\\b([^>]*)>");
    try (Stream<Path> s = Files.walk(res)) {
      for (Path x : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList())) {
        Matcher m = tag.matcher(Files.readString(x));
        while (m.find()) {
          Matcher type = Pattern.compile("type=\"([^\"]+)\"").matcher(m.group(2)), name = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(2));
          if (!type.find() || !name.find() || !type.group(1).equals("id")) continue;
          (m.group(1).equals("public") ? pub : defined).add(name.group(1));
        }
      }
    }
    // A public id name with no <item> gets one in values/aarprep-public-ids.xml, e.g. <public
    // type="id" name="done"/> alone yields <item type="id" name="done"/>; if all are defined
    // nothing is written.
    pub.removeAll(defined);
    if (pub.isEmpty()) return;
    Files.createDirectories(res.resolve("values"));
    Files.writeString(res.resolve("values/aarprep-public-ids.xml"), "<resources>\n"
        + pub.stream().map(n -> "  <item type=\"id\" name=\"" + n + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
  }

  // ---------------------------------------------------------------- helpers
  static void run(List<String> cmd, Path log) throws Exception {
    // The command line is written beside the log as <log name>.cmd, arguments joined by spaces.
    Files.writeString(log.resolveSibling(log.getFileName() + ".cmd"), String.join(" ", cmd) + "\n");
    // stdout and stderr go to the log file rather than a pipe, so waitFor cannot stall on unread
    // output.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    int rc = p.waitFor();
    // Blank lines and lines with ResourceType W are kept off the console but stay in the log; the
    // filtered lines print even when aapt fails.
    List<String> lines = Files.readAllLines(log).stream()
        .filter(l -> !l.isBlank() && !l.contains("ResourceType W")).collect(Collectors.toList());  // framework supplement noise
    lines.forEach(System.out::println);
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "), full log " + log);
  }

  static String capture(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to its end before waitFor, so a process writing more than a pipe holds is not
    // blocked; a nonzero exit throws with that output in the message.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) throw new IllegalStateException(cmd + " failed: " + out);
    return out;
  }

  /**
   * Every entry name kept into classes across all archives and jars in this run.
   */
  static final Set<String> extracted = new HashSet<>();

  static boolean keepClassEntry(String n) {
    // Jar manifests, module descriptors and multi-release entries are never copied into classes;
    // every other entry is kept, resources included.
    if (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) return false;
    // A repeated name is still kept: unzip overwrites, so the one unpacked later wins.
    if (!extracted.add(n)) System.out.println("AarPrep: WARNING " + n + " is in more than one AAR; the later one wins");
    return true;
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static String manifestPackage(Path manifest) throws IOException {
    // Needs whitespace before package, so only a standalone package attribute counts; the first
    // match wins and none throws.
    Matcher m = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  interface EntryFilter { boolean keep(String name); }

  static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // A null filter keeps every file entry; directory entries are skipped and parents are
        // created from file paths instead.
        if (e.isDirectory() || (filter != null && !filter.keep(e.getName()))) continue;
        // A name that normalizes outside dest, such as ../x, throws IOException instead of being
        // written.
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest.normalize())) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        // Files.walk lists a directory before its contents, so each parent exists before its files
        // are copied into the mirrored path under to.
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse lexical order puts each child before its parent, so every directory is empty when
      // deleted; a missing path returns early.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
