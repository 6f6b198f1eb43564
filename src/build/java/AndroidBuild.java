/*
 * Build step for the Android parts that Maven has no plugin for here: unpacks the AARs that
 * maven-dependency-plugin copied, puts their classes on the class path (dagger-android-support
 * jetified to androidx), merges the manifests, runs Debian's aapt for the final R classes and
 * the resource APK, and writes the config Robolectric reads.
 *
 * Usage: AndroidBuild <basedir> <package>
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * main runs its steps in a fixed order, because later steps read what earlier ones wrote: aapt
 * reads the merged manifest and the rewritten res folders, and the config names the files just
 * produced.
 */
public class AndroidBuild {
    /** Libraries whose resources and manifest no class of the app reaches (debug-only tools). */
    private static final List<String> NO_RES = List.of("library-3.5.2");

    /**
     * Captures the first package attribute in a manifest; for package="a.b", group 1 is a.b.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        String appPackage = args[1];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path unpacked = target.resolve("aar");
        // Only target/aar is cleared, so contents unpacked by an earlier run are removed first;
        // classes and test-classes are left as they are.
        deleteTree(unpacked);

        List<String> resDirs = new ArrayList<>();
        List<String> manifests = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // list returns entries sorted, and an empty list when target/aars is missing, so the
        // unpack order, and with it the order of -S folders and --libs manifests, is stable across
        // runs.
        for (Path aar : list(target.resolve("aars"))) {
            // For example, foo-1.0.aar becomes foo-1.0, which is used for the unpack folder and
            // for the NO_RES and dagger checks.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            unzip(aar, dir);
            Path jar = dir.resolve("classes.jar");
            // Only dagger-android-support's classes.jar goes through the jetifier; the output is
            // written as classes-jetified.jar beside the original, and that copy is the one
            // unpacked.
            if (name.startsWith("dagger-android-support") && Files.exists(jar)) {
                Path jetified = dir.resolve("classes-jetified.jar");
                Processor processor = Processor.Companion.createProcessor3(
                        ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
                processor.transform2(Collections.singleton(new FileMapping(jar.toFile(), jetified.toFile())), true, false);
                jar = jetified;
            }
            unpackClasses(dir, jar, classes);
            if (NO_RES.contains(name)) {
                continue;
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && list(res).size() > 0) {
                fixResources(res);
                resDirs.add(res.toString());
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                manifests.add(manifest.toString());
                Path rtxt = dir.resolve("R.txt");
                // Only a library with a non-empty R.txt contributes a package, which aapt later
                // receives in --extra-packages so that it also writes R for that package.
                // Duplicates and the app's own package are left out, so two AARs that declare the
                // same package add it once.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = PACKAGE.matcher(Files.readString(manifest));
                    if (m.find() && !packages.contains(m.group(1)) && !m.group(1).equals(appPackage)) {
                        packages.add(m.group(1));
                    }
                }
            }
        }
        for (Path aar : list(target.resolve("test-aars"))) {
            // An AAR already among the main ones is skipped, since its classes are already in
            // target/classes; test AARs contribute only classes, with no resources or manifest.
            if (Files.exists(target.resolve("aars").resolve(aar.getFileName()))) {
                continue;
            }
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = unpacked.resolve("test-" + name);
            unzip(aar, dir);
            unpackClasses(dir, dir.resolve("classes.jar"), testClasses);
        }

        Path merged = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(merged.getParent());
        List<String> merge = new ArrayList<>(List.of("--main", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--property", "PACKAGE=" + appPackage, "--remove-tools-declarations", "--out", merged.toString()));
        // Library manifests are passed in unpack order, joined by the platform path separator;
        // with none, --libs is left out entirely.
        if (!manifests.isEmpty()) {
            merge.add("--libs");
            merge.add(String.join(File.pathSeparator, manifests));
        }
        // Merger reports failure as a status instead of throwing, and any nonzero value stops the
        // build before aapt runs.
        int status = new com.android.manifmerger.Merger().process(merge.toArray(new String[0]));
        if (status != 0) {
            throw new IllegalStateException("manifest merge failed: " + status);
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        // aapt is found through PATH. -m with -J writes R sources under
        // target/generated-sources/r, -F writes the resource package and -f lets it overwrite an
        // existing one. The app's src/main/res is passed first, then each library res folder in
        // unpack order.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            aapt.add("-S");
            aapt.add(res);
        }
        aapt.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            aapt.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        if (!packages.isEmpty()) {
            // Packages are joined with colons, so a.b and c.d become a.b:c.d.
            aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
        }
        // inheritIO sends aapt's output to this process's console, and waitFor blocks until aapt
        // exits; any nonzero exit fails the build.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written under test-classes so that it lands on the test class path as
        // com/android/tools/test_config.properties; the paths are the ones resolved from basedir
        // above.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + merged + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Rewrites what Debian's aapt (v1) cannot read in newer AAR resources. */
    private static void fixResources(Path res) throws IOException {
        // folder is the qualifier folder's name, so values-v21 is handled as values and
        // layout-land as layout.
        for (Path dir : list(res)) {
            String folder = dir.getFileName().toString();
            for (Path xml : list(dir)) {
                if (!xml.toString().endsWith(".xml")) {
                    continue;
                }
                String text = Files.readString(xml);
                String fixed = text;
                if (folder.startsWith("values")) {
                    // An <id name="foo"/> element becomes <item type="id" name="foo"/>.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops format from attr declarations of android: attributes, whether it comes
                    // after name or before it; <attr name="android:textColor" format="color"/>
                    // becomes <attr name="android:textColor"/>.
                    fixed = fixed.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                } else if (folder.startsWith("layout")) {
                    // Each "@id/ reference becomes "@+id/, so aapt declares the id where it is
                    // used; "@id/title" becomes "@+id/title".
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                if (!fixed.equals(text)) {
                    Files.writeString(xml, fixed);
                }
            }
        }
    }

    /**
     * Unpacks the main jar, if present, then every .jar under libs into the same folder; a class
     * found in several jars keeps the content of the last one copied, because copy replaces
     * existing files.
     */
    private static void unpackClasses(Path dir, Path jar, Path into) throws IOException {
        if (Files.exists(jar)) {
            unzipClasses(jar, into);
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            for (Path lib : list(libs)) {
                if (lib.toString().endsWith(".jar")) {
                    unzipClasses(lib, into);
                }
            }
        }
    }

    /**
     * Copies every file entry except those under META-INF/, so the jars' manifests and signature
     * files never land in the class folder; resources that are not classes are copied too.
     */
    private static void unzipClasses(Path jar, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                copy(in, into.resolve(e.getName()));
            }
        }
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(file.entries())) {
                if (!e.isDirectory()) {
                    try (InputStream in = file.getInputStream(e)) {
                        copy(in, into.resolve(e.getName()));
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Returns the entries sorted by path in an unmodifiable list; a missing path or a plain file
     * gives an empty list instead of an exception.
     */
    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    /**
     * Deleting in reverse sorted order removes children before their parents, since a/b sorts
     * after a.
     */
    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                s.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
