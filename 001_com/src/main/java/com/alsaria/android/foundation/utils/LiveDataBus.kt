/*
 * Hands out one MutableLiveDataFix per string key, created on first request and reused afterwards.
 * Its observe uses reflection on LiveData's private fields to set a newly added observer's last
 * seen version to the LiveData's current version.
 */
package com.alsaria.android.foundation.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.reflect.InvocationTargetException
import java.util.HashMap

/**
 * <pre>
 *     desc   : 基于 LiveData 的事件总线，按 key 保存对应的 MutableLiveData
 *              MutableLiveDataFix 在注册观察者时同步版本号，避免收到注册前发送的 sticky 事件
 * </pre>
 */
object LiveDataBus {
    /**
     * 存储String对应的 MutableLiveData
     */
    private val liveDataMap: MutableMap<String, MutableLiveDataFix<Any>> = HashMap()


    fun getLiveData(key: String): MutableLiveDataFix<Any>{
        // A missing key gets a new holder, so code that posts and code that observes under the
        // same key share one instance.
        if (liveDataMap[key] == null) {
            liveDataMap[key] = MutableLiveDataFix()
        }
        return liveDataMap[key] as MutableLiveDataFix<Any>
    }


    class MutableLiveDataFix<T> : MutableLiveData<T>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, observer)
            //LiveData的Observer设置进去的时候，把ObserverWrapper的mLastVersion的值等于当前LiveData的mVersion
            try {
                val field = LiveData::class.java.getDeclaredField("mObservers")
                field.isAccessible = true
                val value = field.get(this)!!
                // get takes the observer as key and returns its stored map entry, or null, in
                // which case the sync is skipped.
                val method = value.javaClass.getDeclaredMethod("get", Object::class.java)
                method.isAccessible = true
                val entry = method.invoke(value, observer) ?: return
                val observerWrapper = (entry as Map.Entry<*, *>).value!!
                val wrapperField =
                    observerWrapper.javaClass.superclass!!.getDeclaredField("mLastVersion")
                wrapperField.isAccessible = true
                val versionField = LiveData::class.java.getDeclaredField("mVersion")
                versionField.isAccessible = true
                val version = versionField.getInt(this)
                // With a current version of 3, the wrapper now records 3. Dispatching the current
                // value is then skipped until a new value raises the version to 4.
                wrapperField.setInt(observerWrapper, version)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        }
    }
}
