/*
 * Member-less marker interface that the feedback screen's host activity must implement.
 */
package de.tk.apps.android.husteblume.feature.main.more.feedback

interface FeedbackActionListener
