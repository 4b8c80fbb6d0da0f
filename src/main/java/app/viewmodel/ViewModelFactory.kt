/*
 * Creates ViewModels by reflection through their no-argument constructor and caches them by class
 * name, so every request for a class returns the same instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel 创建工厂，按类名缓存已创建的实例
 */
object ViewModelFactory : ViewModelProvider.Factory {

    @JvmField
    val cache: HashMap<String, ViewModel> = hashMapOf()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val modelName = modelClass.name
        if (!cache.containsKey(modelName)) {
            val model = modelClass.newInstance() as ViewModel
            cache[modelName] = model
        }
        return cache[modelName] as T
    }
}
