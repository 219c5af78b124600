/*
 * A yes/no question widget. All four constructors call initView, which inflates layout_question as
 * this view's content. When XML attributes are given, initView also copies the header and the two
 * answer labels onto the inflated views. Callers can then preselect an answer with setChecked and
 * register a QuestionViewListener through setMyListener. The listener turns radio group changes
 * into a callback that carries this view's id, with true for the positive answer and false for the
 * negative one.
 */
package de.tk.apps.android.husteblume.feature.selftest

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import de.tk.apps.android.husteblume.R

class QuestionView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr) {
        initView(attrs)
    }

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // inflate content
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with attachToRoot false and then calling addView makes the layout root the
        // single child of this FrameLayout.
        val view = layoutInflater.inflate(R.layout.layout_question, this, false)
        addView(view)

        if (attrs != null) {
            // This is passed as defStyleAttr, and defStyleRes is 0 as well, so no default style is
            // applied to the attributes read here.
            val resId = 0

            // Load attributes (indices into R.styleable.QuestionView)
            val typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.QuestionView,
                    resId,
                    0)

            // Question header
            val header = typedArray.getString(2)
            // getString takes positions in R.styleable.QuestionView: 2 for the header, and 0 and 1
            // for the answers below, so they must match that array's order. A missing attribute
            // sets the text to null, and a missing view skips the assignment.
            val headerField = findViewById<TextView>(R.id.question_header)
            headerField?.text = header?.toString()

            // Negative answer text
            val answerNegative = typedArray.getString(0)
            val answerNegativeField = findViewById<RadioButton>(R.id.group_answers_negative)
            answerNegativeField?.text = answerNegative?.toString()

            // Positive answer text
            val answerPositive = typedArray.getString(1)
            val answerPositiveField = findViewById<RadioButton>(R.id.group_answers_positive)
            answerPositiveField?.text = answerPositive?.toString()

            typedArray.recycle()
        }

        invalidate()
    }

    fun setChecked(checked: Boolean) {
        if (checked) {
            // Unlike the lookups in initView, these non-null typed lookups throw if the button is
            // missing. This method can only select one answer and cannot clear both.
            val rb: RadioButton = this.findViewById(R.id.group_answers_positive)
            rb.isChecked = true
        } else {
            val rb: RadioButton = this.findViewById(R.id.group_answers_negative)
            rb.isChecked = true
        }
    }

    fun setMyListener(listener: QuestionViewListener) {
        val radioGroup: RadioGroup = this.findViewById(R.id.group_answers)
        // This replaces any earlier listener on the group. Ids other than the two answer buttons,
        // such as the -1 a cleared group reports, trigger no callback.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.group_answers_positive -> listener.onSelected(this.id, true)
                R.id.group_answers_negative -> listener.onSelected(this.id, false)
            }
        }
    }

    interface QuestionViewListener {
        fun onSelected(viewID: Int, selected: Boolean)
    }
}
