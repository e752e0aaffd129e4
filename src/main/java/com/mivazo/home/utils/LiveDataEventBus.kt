/*
 * Keeps one LiveData channel per event name so senders and lifecycle-bound receivers share values
 * by name. getChannel creates a channel on first use. StickyLiveData counts every setValue as a
 * version, and StickyObserver compares against the version present when it subscribed, so a
 * non-sticky observer skips the value LiveData replays on subscribe and sees only later ones. A
 * sticky observer instead receives the last value set through setStickyValue. A channel leaves the
 * map when a destroyed owner leaves it without observers.
 */
package com.mivazo.home.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

object LiveDataEventBus {

    private val eventMap = ConcurrentHashMap<String, StickyLiveData<*>>()


    @Suppress("unchecked_cast")
    fun <T> getChannel(eventName: String): StickyLiveData<T> {
        var liveData = eventMap[eventName]
        if (liveData == null) {
            liveData = StickyLiveData<T>(eventName)
            eventMap[eventName] = liveData
        }
        return liveData as StickyLiveData<T>
    }


    class StickyLiveData<T>(
        private val eventName: String
    ) : LiveData<T>() {

        private var stickyValue: T? = null
        private var version = 0

        /**
         * postValue in LiveData ends in setValue on the main thread, so posted values bump the
         * version too.
         */
        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        fun setStickyValue(value: T) {
            stickyValue = value
            setValue(value)
        }

        fun getStickyValue(): T? {
            return stickyValue
        }

        fun observeSticky(owner: LifecycleOwner, sticky: Boolean, observer: Observer<in T>) {
            // When the last observing owner is destroyed, the channel is dropped from the map, so
            // a later getChannel creates a fresh one. LiveData has removed that owner's observers
            // by then, as they were added after this one.
            owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                onLifecycleDestroy(source, event)
            })
            super.observe(owner, StickyObserver(this, sticky, observer))
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            observeSticky(owner, false, observer)
        }

        private fun onLifecycleDestroy(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY && !hasObservers()) {
                eventMap.remove(eventName)
            }
        }

        fun getVersion(): Int {
            return version
        }
    }


    class StickyObserver<T>(
        private val liveData: StickyLiveData<T>,
        private val sticky: Boolean,
        private val observer: Observer<in T>
    ) : Observer<T> {

        /**
         * Captured at subscription, so whatever the channel already holds counts as seen.
         */
        private var lastVersion: Int = liveData.getVersion()

        override fun onChanged(t: T) {
            // With version 3 at subscribe, the replay arrives while the version is still 3 and is
            // dropped, or replaced by the sticky value; the next setValue makes it 4 and is
            // delivered.
            if (lastVersion >= liveData.getVersion()) {
                if (sticky && liveData.getStickyValue() != null) {
                    observer.onChanged(liveData.getStickyValue()!!)
                }
                return
            }

            lastVersion = liveData.getVersion()
            observer.onChanged(t)
        }
    }
}
