package dk.lantevik.opengl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Test helper: a GL that passes every call on to another GL and records the calls whose names are
 * listed, as the method name followed by the arguments.
 */
final class RecordingGl {
	private RecordingGl() {
	}

	static GL10 wrap(final GL10 gl, final List<Object[]> calls, final String... names) {
		return (GL10) Proxy.newProxyInstance(RecordingGl.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, (proxy, method, args) -> {
					for (String name : names) {
						if (name.equals(method.getName())) {
							final Object[] call = new Object[args.length + 1];
							call[0] = name;
							System.arraycopy(args, 0, call, 1, args.length);
							synchronized (calls) {
								calls.add(call);
							}
						}
					}
					try {
						return method.invoke(gl, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	static int count(List<Object[]> calls, String name) {
		int n = 0;
		synchronized (calls) {
			for (Object[] call : calls) {
				if (call[0].equals(name)) {
					n++;
				}
			}
		}
		return n;
	}
}
