/*
 * Thrown by BaseContractFragment.onCreateView when no presenter has been assigned; the message
 * names the fragment class.
 */
package de.tk.apps.android.husteblume.architecture

class PresenterNullException(className: String): RuntimeException("Presenter for $className is null")
