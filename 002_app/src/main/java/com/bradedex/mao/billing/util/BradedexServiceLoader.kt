/*
 * Finds an implementation of an interface at runtime. It first uses java.util.ServiceLoader on the
 * app's class loader. Only if that yields nothing does it read a string-array resource named after
 * the interface's canonical name, listing class names that are each built with their no-argument
 * constructor. loadImplementation returns the first instance found, or null.
 */
package com.bradedex.mao.billing.util

import android.content.Context
import android.util.Log
import java.util.ServiceLoader

object BradedexServiceLoader {
    val TAG = "JKMAO_BILLING_" + BradedexServiceLoader::class.java.simpleName
    private fun <T> constructReflect(clazz: Class<*>): T? {
        try {
            val optionalConstructor = clazz.getDeclaredConstructor()
            // Lets a non-public no-argument constructor be invoked; a class lacking one ends in
            // the catch and yields null.
            if (!optionalConstructor.isAccessible) {
                optionalConstructor.isAccessible = true
            }
            @Suppress("UNCHECKED_CAST")
            return optionalConstructor.newInstance() as T
        } catch (t: Throwable) {
            Log.d(TAG,"Cannot create instance: '${clazz}'")
            return null
        }
    }

    private fun  <T: Any> loadImplementationMultiple(clazz: Class<T>, context: Context): List<T> {
        val loader = ServiceLoader.load(clazz, context.classLoader)
        val loaded = loader.iterator()
        val instances = mutableListOf<T>()
        while (loaded.hasNext()) {
            instances.add(loaded.next())
        }
        if (instances.size == 0) {
            instances.addAll(loadImplementationMultipleReflect(clazz, context))
        }
        return instances
    }

    private fun <T: Any>  loadImplementationMultipleReflect(clazz: Class<T>, context: Context) : List<T> {
        val instances = mutableListOf<T>()
        try {
            val id = context.resources.getIdentifier(clazz.canonicalName, "array", context.packageName)
            // A missing resource gives identifier 0, whose lookup throws and is caught, so the
            // result is empty. A class name that cannot be loaded also throws out of the loop, and
            // only the instances built before it are kept.
            val implementations = context.resources.getStringArray(id)
            implementations.forEach {
                constructReflect<T>(Class.forName(it))?.let { instance ->
                    instances.add(instance)
                }
            }
        } catch (t: Throwable) {
            // No implementation list in the resources: nothing to load
        }
        return instances
    }


    fun <T : Any> loadImplementation(clazz: Class<T>, context: Context): T? {
        val implementations = loadImplementationMultiple(clazz, context)
        if (implementations.size > 1) {
            Log.e(TAG,"load SPI ,not allow multiple implementations,maybe we can throw an exception  ${clazz.name}")
        }

        return implementations.firstOrNull()
    }

}
