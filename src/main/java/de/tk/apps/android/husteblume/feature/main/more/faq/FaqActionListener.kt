/*
 * Member-less marker interface that the FAQ screen's host activity must implement.
 */
package de.tk.apps.android.husteblume.feature.main.more.faq

interface FaqActionListener
