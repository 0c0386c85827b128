// Host stand-in (test class path only) for the platform's EGL context, whose GL needs native code.
// getGL() gives a GL object implementing GL10, GL11 and GL11Ext that draws nothing: glGetString
// answers with fixed strings, glGen* hands out increasing names, every other call returns 0,
// false or null.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class EGLContextImpl extends EGLContext {
	final long handle;
	private GL gl;

	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	@Override
	public synchronized GL getGL() {
		if (gl == null) {
			gl = createGl();
		}
		return gl;
	}

	private static GL createGl() {
		final int[] lastName = { 0 };
		return (GL) Proxy.newProxyInstance(EGLContextImpl.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, (proxy, method, args) -> {
					final String name = method.getName();
					if (name.equals("glGetString")) {
						switch ((Integer) args[0]) {
						case GL10.GL_VENDOR:
							return "Host";
						case GL10.GL_RENDERER:
							return "Host GL stand-in";
						case GL10.GL_VERSION:
							return "OpenGL ES-CM 1.1";
						default:
							return "GL_OES_draw_texture GL_OES_vertex_buffer_object";
						}
					}
					if (name.startsWith("glGen") && args.length == 3 && args[1] instanceof int[]) {
						final int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							names[(Integer) args[2] + i] = ++lastName[0];
						}
						return null;
					}
					switch (name) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return "GL stand-in";
					}
					final Class<?> type = method.getReturnType();
					if (type == boolean.class) {
						return false;
					}
					return type == int.class ? 0 : null;
				});
	}
}
