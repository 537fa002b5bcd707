/*
 * Replaces ClassUtils.getFileNameByPackageName with a search of every class-path root that holds
 * the package's directory, whether that root is a plain directory or a jar. It returns the fully
 * qualified names of the classes that sit directly in the package; roots using any other protocol
 * are ignored.
 */
package com.dalvevio.msp;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables by listing the APK's dex files; on the JVM the classes of the
 * asked package are listed from the class path instead (declared in robolectric.properties).
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A set, so a class found under more than one root appears only once.
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        // getResources returns every root containing the package path, not just the first one.
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles gives null when the path cannot be listed; an empty array is used in
                // that case.
                for (File file : files == null ? new File[0] : files) {
                    // Only the directory's own files are read and subdirectories are not entered.
                    // Nested class files such as Outer$Inner.class are included as well.
                    if (file.getName().endsWith(".class")) {
                        classNames.add(packageName + "." + file.getName().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                // The jar file from the connection is closed once its entries have been read.
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // The slash check after the prefix keeps only entries directly in the
                        // package. For path a/b, a/b/C.class is kept and a/b/c/D.class is not.
                        if (name.startsWith(path + "/") && name.endsWith(".class")
                                && name.indexOf('/', path.length() + 1) < 0) {
                            classNames.add(name.replace(".class", "").replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }
}
