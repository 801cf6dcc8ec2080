/*
 * getControlInstance builds, once per Control class, a subclass whose @AsynMethod methods are
 * routed to AsynInterceptor, caches that subclass and instantiates it with the MessageProxy. The
 * interceptor hands the original method body to the control's runAsyn and returns at once, so
 * callers never get the method's result.
 */
package com.pelnovia.media.proxy;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.SuperCall;
import net.bytebuddy.implementation.bind.annotation.This;
import net.bytebuddy.matcher.ElementMatchers;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.common.MessageProxy;

/**
 * 生成Control的运行时子类：调用@AsynMethod方法时立即返回，真正的方法在该Control的后台线程中执行。
 */
public class ControlFactory {

	/**
	 * The map holds the generated subclasses keyed by Control class; it allows concurrent access,
	 * and a class is generated only when the lookup misses.
	 */
	private static final Map<Class<?>, Class<?>> proxyClasses = new ConcurrentHashMap<Class<?>, Class<?>>();

	@SuppressWarnings("unchecked")
	public static <T extends BaseControl> T getControlInstance(Class<T> c, MessageProxy messageProxy) {
		try {
			Class<?> proxyClass = proxyClasses.get(c);
			if (proxyClass == null) {
				// Only annotated methods are overridden, and the subclass is defined through a
				// private lookup into c, so it lands in c's package and class loader.
				proxyClass = new ByteBuddy().subclass(c)
						.method(ElementMatchers.isAnnotatedWith(AsynMethod.class))
						.intercept(MethodDelegation.to(AsynInterceptor.class))
						.make()
						.load(c.getClassLoader(), ClassLoadingStrategy.UsingLookup.of(
								MethodHandles.privateLookupIn(c, MethodHandles.lookup())))
						.getLoaded();
				proxyClasses.put(c, proxyClass);
			}
			// The generated class must have a constructor taking a MessageProxy; any failure here
			// or during generation is rethrown as a RuntimeException.
			return (T) proxyClass.getConstructor(MessageProxy.class).newInstance(messageProxy);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static class AsynInterceptor {
		@RuntimeType
		public static Object intercept(@This BaseControl control, @Origin Method method,
				@SuperCall Callable<?> superCall) {
			// superCall runs the original body of the intercepted method, and the method name is
			// passed along with it.
			control.runAsyn(method.getName(), superCall);
			// The caller always gets null, so the real method's result never reaches it.
			return null;
		}
	}
}
