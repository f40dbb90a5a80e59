package javax.microedition.khronos.opengles;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's OpenGL ES, for a host that drives the renderer itself: its GL10 draws
 * nothing, hands out texture names in turn (never one that another NullGL gave) and counts the
 * calls made, by name.
 */
public final class NullGL {
	public final Map<String, Integer> calls = new HashMap<>();
	private static int nextTexture = 1;

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				calls.merge(method.getName(), 1, Integer::sum);
				if (method.getName().equals("glGenTextures")) {
					int[] names = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) {
						names[(Integer) args[2] + i] = nextTexture++;
					}
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? 0 : type == boolean.class ? false : type == String.class ? "" : null;
			});
}
