package com.engine.hrmelog.util.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.ibatis.session.SqlSession;

import weaver.conn.mybatis.MyBatisFactory;

/**
 * Without transactions each proxied call opens its own SqlSession, committed and closed in finally,
 * even when the mapper call throws.
 */
public class MapperProxyFactory implements InvocationHandler {

    private Class clazz;

    private boolean enableTransactions = false;

    /**
     * With transactions all calls share this session until commit() or rollback() closes it.
     */
    private SqlSession session;

    public MapperProxyFactory(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        // 允许手动进行事务控制，不自动 commit 和 close
        if (session == null || !enableTransactions) {
            session = MyBatisFactory.sqlSessionFactory.openSession();
        }
        try {
            Object target = session.getMapper(clazz); // 获取mapper类
            return method.invoke(target, args); // 反射调用方法，执行SQL
        } finally {
            if (!enableTransactions) {
                session.commit();
                session.close();
            }
        }
    }

    public Object getProxy() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader(); // 当前线程类加载器。
        Class<?>[] interfaces = new Class[] { clazz }; // 指明生成的代理对象所要实现的接口
        return Proxy.newProxyInstance(loader, interfaces, this); // 生成Mapper代理对象。this表示由当前类自定义invoke方法。
    }

    /**
     * The flag is read on every invoke, so it covers all calls made through this proxy.
     */
    public Object getProxy(boolean enableTransactions) {
        this.enableTransactions = enableTransactions;
        return getProxy();
    }

    /**
     * Does nothing until a call has opened a session.
     */
    public void commit() {
        if (session != null) {
            session.commit();
            session.close();
            session = null;
        }
    }

    public void rollback() {
        if (session != null) {
            session.rollback();
            session.close();
            session = null;
        }
    }

    /**
     * 获取 Mapper 原型
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getProxy(Class<T> clazz) {
        MapperProxyFactory handle = new MapperProxyFactory(clazz);
        return (T)handle.getProxy();
    }

    public static <T> T getProxy(Class<T> clazz, boolean enableTransactions) {
        MapperProxyFactory handle = new MapperProxyFactory(clazz);
        return (T)handle.getProxy(enableTransactions);
    }

}
