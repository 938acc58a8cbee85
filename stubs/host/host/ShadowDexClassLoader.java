/* Stand-in for the device: lets Robolectric load a plain JVM jar through DexClassLoader (used by ModuleLoader and CatSpider). */
package host;
import dalvik.system.BaseDexClassLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
@Implements(BaseDexClassLoader.class)
public class ShadowDexClassLoader {
  @RealObject BaseDexClassLoader real;
  private URLClassLoader jars;
  @Implementation
  protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
    try {
      String[] parts = dexPath.split(File.pathSeparator);
      URL[] urls = new URL[parts.length];
      for (int i = 0; i < parts.length; i++) urls[i] = new File(parts[i]).toURI().toURL();
      jars = new URLClassLoader(urls, parent);
    } catch (Exception e) { throw new RuntimeException(e); }
  }
  /**
   * Unlike the device's findClass, which searches only its own dex files, loadClass here asks the
   * parent loader first.
   */
  @Implementation
  protected Class<?> findClass(String name) throws ClassNotFoundException { return jars.loadClass(name); }
}
