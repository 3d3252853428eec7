/*
 * Stands in for DexFile in the tests. The constructors and close do nothing, so no file is ever
 * opened. entries() ignores which file was named, rescans the class path on every call and returns
 * the binary names of the classes that sit directly in the routes package.
 */
package testing;

import dalvik.system.DexFile;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.*;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ARouter.init() lists the APK's dex files to find its generated com.alibaba.android.arouter.routes.*
 *  classes; Robolectric has no dex. Every DexFile here lists that package from the JVM class path.
 *  Registered for all tests in src/test/resources/robolectric.properties (shadows=...). */
@Implements(DexFile.class)
public class ShadowDexFile {
    static final String PKG = "com.alibaba.android.arouter.routes";

    @Implementation protected void __constructor__(String fileName) {}
    @Implementation protected void __constructor__(File file) {}
    @Implementation protected void close() {}

    @Implementation protected Enumeration<String> entries() throws Exception {
        String dir = PKG.replace('.', '/');
        // A TreeSet drops a name found in two roots, such as a directory and a jar, and keeps the
        // result sorted.
        Set<String> names = new TreeSet<>();
        for (URL u : Collections.list(ShadowDexFile.class.getClassLoader().getResources(dir))) {
            if (u.getProtocol().equals("file")) {
                // list() gives null for a path that is not a directory, and requireNonNull turns
                // that into an exception. Subdirectory names are skipped because they lack the
                // .class suffix.
                for (String f : Objects.requireNonNull(new File(u.toURI()).list()))
                    if (f.endsWith(".class")) names.add(PKG + "." + f.substring(0, f.length() - 6));
            } else if (u.getProtocol().equals("jar")) {
                ((JarURLConnection) u.openConnection()).getJarFile().stream().map(e -> e.getName())
                    .filter(n -> n.matches(dir + "/[^/]+\\.class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
        }
        return Collections.enumeration(names);
    }
}
