/*
 * Debounces SearchView text changes: each change cancels the pending job on the lifecycle's
 * coroutine scope, so onDebouncingQueryTextChange runs only after the text stays unchanged for
 * debouncePeriod milliseconds.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncingQueryTextListener(lifecycle: Lifecycle,
                                  private val onDebouncingQueryTextChange: (String) -> Unit) :
    SearchView.OnQueryTextListener {

    private val coroutineScope: LifecycleCoroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null
    var debouncePeriod: Long = 500

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Typing "a" then "ab" within 500 ms cancels the first job, giving one callback with "ab";
        // a null text still cancels the pending one.
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            newText?.let {
                delay(debouncePeriod)
                onDebouncingQueryTextChange(newText)
            }
        }

        return false
    }
}
