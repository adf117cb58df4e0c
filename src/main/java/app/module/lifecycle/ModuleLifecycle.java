package app.module.lifecycle;

import android.content.Context;

import dynamic.module.DynamicLoader;

/**
 * 一个接口达到对生命周期的监听
 */
public interface ModuleLifecycle {

    /**
     * @param context 这是应用上下文
     */
    void initialize(Context context);

    /**
     * 检查模块是否可用
     *
     * @param context       这是应用上下文
     * @param dynamicLoader 动态模块的简化版本
     * @return true表示模块是可接受的，false表示模块是不可接受的
     */
    boolean check(Context context, DynamicLoader dynamicLoader);

    /**
     * 更新模块并检查错误解析
     *
     * @param context       这是应用上下文
     * @param dynamicLoader 动态模块的简化版本
     */
    void update(Context context, DynamicLoader dynamicLoader);
}
