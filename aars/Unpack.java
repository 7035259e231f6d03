/*
 * Unpacks every .aar in one folder into a single classes tree and one resource folder per library,
 * as a build step. main walks the AARs in name order. Jars are copied to a temp folder, and
 * arouter-api's are passed through jetify before unzip spreads their entries into classesOut. res/
 * entries are copied straight out of the AAR, and each manifest can add a package name. Once every
 * AAR is done, packages.txt is written and the arouter-compiler jar found on this program's own
 * class path is jetified into the fourth argument. Every copy overwrites, so a later library's
 * file replaces an earlier one at the same path.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step of the aars module (maven-dependency-plugin cannot unpack an .aar).
 * args: aarDir classesOut resOut jetifiedCompilerOut
 * For each AAR: its classes.jar (and libs/*.jar) go into classesOut, its res/ into resOut/NAME/res, and its manifest
 * package into resOut/packages.txt. arouter-api and arouter-compiler (found on this program's class path) are built on the
 * old support library and go through Jetifier first.
 */
public class Unpack {
    /**
     * find() takes the first package="..." attribute in the manifest text, and group 1 is the
     * package name itself.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        File aarDir = new File(args[0]);
        Path classesOut = Path.of(args[1]);
        Path resOut = Path.of(args[2]);
        File tmp = Files.createTempDirectory("unpack").toFile();
        List<String> packages = new ArrayList<>();
        File[] aars = aarDir.listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles gives no fixed order; sorting makes the overwrites and the order of
        // packages.txt the same on every run.
        java.util.Arrays.sort(aars);
        for (File aar : aars) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // The AAR name as prefix keeps each AAR's classes.jar apart in the temp
                        // folder; for example, libs/a.jar of x.aar becomes x-libs_a.jar.
                        File jar = new File(tmp, name + "-" + n.replace('/', '_'));
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        if (name.startsWith("arouter-api")) jar = jetify(jar, new File(tmp, "jetified-" + jar.getName()));
                        unzip(jar, classesOut);
                    } else if (n.startsWith("res/")) {
                        // n keeps its res/ prefix, so res/values/v.xml of x.aar lands at
                        // resOut/x/res/values/v.xml.
                        copy(zip.getInputStream(e), resOut.resolve(name).resolve(n));
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        // Only an AAR with at least one resource file adds its package, and
                        // zipHasRes walks all its entries again for that check.
                        if (m.find() && zipHasRes(zip)) packages.add(m.group(1));
                    }
                }
            }
        }
        // resOut may not exist yet when no AAR had resources.
        Files.createDirectories(resOut);
        Files.writeString(resOut.resolve("packages.txt"), String.join(":", packages));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (new File(entry).getName().startsWith("arouter-compiler-")) jetify(new File(entry), new File(args[3]));
        }
    }

    static boolean zipHasRes(ZipFile zip) {
        return Collections.list(zip.entries()).stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    static File jetify(File from, File to) {
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        p.transform2(Collections.singleton(new FileMapping(from, to)), true, false);
        return to;
    }

    static void unzip(File jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // && binds before ||, so META-INF entries are dropped except services files and
                // .kotlin_module files, which ServiceLoader and Kotlin read; module-info.class is
                // always dropped.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")
                        || n.endsWith("module-info.class")) continue;
                // Files.copy reads only to the end of the current entry and leaves the stream open
                // for the next one.
                copy(in, out.resolve(n));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
