package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-only replacement for android-all's EGLContext, whose EGL reaches native code Robolectric does
 * not provide. getEGL() answers the EGL checks AndroidGraphics makes while an AndroidApplication
 * initializes: eglChooseConfig finds one config, boolean calls succeed.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                // args[4] is eglChooseConfig's num_config out-array, and writing 1 reports one
                // matching config. A null array is left alone.
                if (method.getName().equals("eglChooseConfig") && args[4] != null) {
                    ((int[]) args[4])[0] = 1;
                }
                // Every other call succeeds: booleans give true, ints 0, and object handles
                // (display, surface, context) null.
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return true;
                if (r == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
