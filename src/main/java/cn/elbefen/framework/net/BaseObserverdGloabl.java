package cn.elbefen.framework.net;

/**
 * The observer of the global-platform calls; it answers like BaseObserver.
 */
public abstract class BaseObserverdGloabl<T> extends BaseObserver<T> {
}
