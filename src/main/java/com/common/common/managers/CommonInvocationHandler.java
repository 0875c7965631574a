package com.common.common.managers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ManagerClient 注册的代理：把接口调用转给实现类中同名同参数的 public 方法
 */
public class CommonInvocationHandler implements InvocationHandler {

    private final Object target;

    public CommonInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method m = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
