/*
 * Builds a diary-entry editor from a horizontally scrolling row of six tab buttons and six
 * separately inflated pages (vas, eyes, nose, lung, medication, notes), which it hands to a
 * SymptomsTabListener to show. A tab click scrolls the row, logs an analytics event for some tabs,
 * makes that tab the only selected one and passes its page to the listener. A tab's checked flag
 * is separate from selection and marks sections that hold input. loadDiaryEntryDataToViews fills
 * the page widgets from a DiaryEntry, retrieveDiaryEntry reads them into a new one, and
 * resetEverything clears them. setup attaches the listener and opens the vas tab.
 */
package de.tk.apps.android.husteblume.custom

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.ui.DiaryLabeledSwitch
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

import java.util.HashMap
import java.util.Random

class SymptomsContainer : HorizontalScrollView {

    /**
     * Page views are inflated without being attached to this scroll view, so their widgets must be
     * looked up through these references, not through this view's own findViewById.
     */
    private var vasView: View? = null
    private var eyeView: View? = null
    private var noseView: View? = null
    private var lungView: View? = null
    private var medView: View? = null
    private var notesView: View? = null

    /**
     * Receives the page of each tab the user opens; until setup is called, tab clicks still update
     * selection but no page is forwarded.
     */
    private var symptomsTabslistener: SymptomsTabListener? = null
    /**
     * Scroll range in pixels: the button row's measured width minus this view's width, recomputed
     * on every measure pass.
     */
    private var maxScrollPossibleX: Int = 0
    /**
     * Maps each tab button in the button row to its page; keys double as the full list of tabs for
     * selection, reset and scroll maths.
     */
    private var buttonsToPagesMap: HashMap<SymptomsView?, View?> = HashMap()

    /**
     * Set only while resetEverything runs, so clearing the vas radio group does not re-check the
     * vas tab through its change listener.
     */
    private var isResetting: Boolean = false

    /**
     * Callback for the host that shows pages; it gets the page of the tab that was opened.
     */
    interface SymptomsTabListener {
        fun onSelectTab(view: View?)
    }

    /**
     * Every constructor calls initView, so the button row, pages, map and listeners exist however
     * the view is created.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defstyle: Int) : super(context, attrs, defstyle) {
        initView()
    }

    /**
     * This constructor exists only on API levels that have the four-argument view constructor.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Passing this as parent gives the page layout params from this view, but attachToRoot false
     * keeps it out of the hierarchy.
     */
    private fun inflate(@LayoutRes layoutResId: Int): View {
        return LayoutInflater.from(context).inflate(layoutResId, this, false)
    }

    /**
     * Stores the listener before resetting, because resetView clicks the vas tab and that click is
     * what first sends a page to the listener.
     */
    fun setup(tabListener: SymptomsTabListener) {
        symptomsTabslistener = tabListener
        resetView()
    }

    /**
     * Scrolls the row back to the start and reopens the vas tab; tab checked flags and page input
     * are left as they are.
     */
    fun resetView() {
        fling(0)
        smoothScrollTo(0, 0)
        openFirstTab()
    }

    /**
     * Clears every page and every tab's checked flag, then leaves the vas tab open. The vas
     * button's click runs inside the first loop, so the listener receives the vas page before the
     * widgets are cleared. Emptying the note text fires the notes text watcher, which unchecks the
     * notes tab and rewrites the counter; the counter line below then writes 0 out of the
     * configured maximum.
     */
    fun resetEverything() {
        isResetting = true
        // Each key is unchecked; the key whose page is vasView is also clicked, which scrolls left
        // and selects it.
        for (x in buttonsToPagesMap.keys) {
            x?.isChecked = false
            if (buttonsToPagesMap[x] == vasView) {
                x?.callOnClick()
            }
        }
        // Every widget lookup runs on every page, and lookups that find nothing in a page are
        // skipped by the safe calls, so each widget is reset once, in the page that holds it.
        for (x in buttonsToPagesMap.values) {
            x?.findViewById<RadioGroup>(R.id.vas_group)?.clearCheck()
            x?.findViewById<AppCompatSeekBar>(R.id.eye_problem_strength_seekbar)?.progress = 0
            x?.findViewById<DiaryLabeledSwitch>(R.id.eye_itch_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.eye_foreign_body_sensation_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.eye_redness_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.eye_watering_switch)?.setChecked(false)
            x?.findViewById<AppCompatSeekBar>(R.id.nose_problem_strength_seekbar)?.progress = 0
            x?.findViewById<DiaryLabeledSwitch>(R.id.nose_itching_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.nose_sneezing_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.nose_running_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.nose_blocked_switch)?.setChecked(false)
            x?.findViewById<AppCompatSeekBar>(R.id.lunge_problem_strength_seekbar)?.progress = 0
            x?.findViewById<DiaryLabeledSwitch>(R.id.lunge_wheezing_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.lunge_shortness_of_breath_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.lunge_cough_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.lunge_asthma_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.meds_eye_drops_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.meds_nose_drops_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.meds_nose_tablets_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.meds_homeopathic_switch)?.setChecked(false)
            x?.findViewById<DiaryLabeledSwitch>(R.id.meds_other_switch)?.setChecked(false)
            x?.findViewById<AppCompatEditText>(R.id.note_input_text)?.setText("")
            x?.findViewById<TextView>(R.id.char_counter)?.text = resources.getString(R.string.diary_notes_char_count,"0", resources.getInteger(R.integer.diary_entry_note_length).toString())
        }
        isResetting = false
    }

    private fun hideScrollbar() {
        isHorizontalScrollBarEnabled = false
    }

    /**
     * Builds the button row (attached to this view, which makes it the single scroll child), the
     * six pages, and the listeners. The map must be filled before initSymptomsTabsListener, which
     * walks its keys.
     */
    private fun initView() {
        hideScrollbar()

        LayoutInflater.from(context).inflate(
                R.layout.layout_diary_symptoms_button_group,
                this,
                true)

        vasView = inflate(R.layout.layout_diary_vas)
        eyeView = inflate(R.layout.layout_diary_eye_symptoms)
        noseView = inflate(R.layout.layout_diary_nose_symptoms)
        lungView = inflate(R.layout.layout_diary_lung_symptoms)
        medView = inflate(R.layout.layout_diary_medication)
        notesView = inflate(R.layout.layout_diary_notes)

        // Choosing any vas answer marks the vas tab as checked; clearCheck also fires this
        // callback, hence the isResetting guard.
        vasView?.findViewById<RadioGroup>(R.id.vas_group)?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (!isResetting) {
                    setTabChecked(findViewById<SymptomsView>(R.id.vas))
                }
            }
        })

        // The button ids resolve through this view's findViewById because the button row was
        // attached above.
        buttonsToPagesMap = hashMapOf(
                findViewById<SymptomsView>(R.id.vas) to vasView,
                findViewById<SymptomsView>(R.id.eye_problem) to eyeView,
                findViewById<SymptomsView>(R.id.nose_problem) to noseView,
                findViewById<SymptomsView>(R.id.lung_problem) to lungView,
                findViewById<SymptomsView>(R.id.medicine) to medView,
                findViewById<SymptomsView>(R.id.note) to notesView)

        initSymptomsTabsListener()
        initNotesEditText()
    }

    /**
     * Sets only the checked flag (the section has input); selection of the current tab is handled
     * by handleButtonClick.
     */
    private fun setTabChecked(symptomView: SymptomsView?) {
        symptomView?.isChecked = true
    }

    /**
     * Simulates a click on the vas button, so the same scroll, selection and listener path as a
     * user tap runs.
     */
    private fun openFirstTab() {
        findViewById<SymptomsView>(R.id.vas)?.callOnClick()
    }

    /**
     * True when at least one of the eye, nose or lung tabs is checked; vas, medication and notes
     * do not count.
     */
    fun symptomsChecked(): Boolean {
        return findViewById<SymptomsView>(R.id.eye_problem)?.isChecked == true || findViewById<SymptomsView>(R.id.nose_problem)?.isChecked == true || findViewById<SymptomsView>(R.id.lung_problem)?.isChecked == true
    }

    /**
     * RadioGroup reports -1 when no button is checked, so this is true once any vas answer is
     * chosen.
     */
    fun isVasSelected(): Boolean {
        return vasView?.findViewById<RadioGroup>(R.id.vas_group)?.checkedRadioButtonId != -1
    }

    /**
     * Each tab gets a click handler that picks its scroll target by matching the clicked button
     * against the row's buttons. Vas and notes use the click paths that do not check the tab;
     * their checked flags come from the vas radio group listener and the notes text watcher
     * instead. Eyes, nose, lung and medication are checked as soon as they are opened.
     */
    private fun initSymptomsTabsListener() {
        for (pageButton in buttonsToPagesMap.keys) {
            pageButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (pageButton) {
                        findViewById<SymptomsView>(R.id.note) -> {
                            fullScroll(FOCUS_RIGHT)
                            handleButtonClick(pageButton)
                        }
                        findViewById<SymptomsView>(R.id.vas) -> {
                            fullScroll(FOCUS_LEFT)
                            handleVasButtonClick(pageButton)
                        }
                        findViewById<SymptomsView>(R.id.eye_problem) -> {
                            handleGeneralButtonClick(pageButton)
                            // Positions 2 to 5 match the tab's slot among the map's six entries,
                            // with vas at 1 and notes at 6 handled by fullScroll.
                            smoothScrollTo(calculateScrollPositon(2), 0)
                        }
                        findViewById<SymptomsView>(R.id.nose_problem) -> {
                            handleGeneralButtonClick(pageButton)
                            smoothScrollTo(calculateScrollPositon(3), 0)
                        }
                        findViewById<SymptomsView>(R.id.lung_problem) -> {
                            handleGeneralButtonClick(pageButton)
                            smoothScrollTo(calculateScrollPositon(4), 0)
                        }
                        findViewById<SymptomsView>(R.id.medicine) -> {
                            handleGeneralButtonClick(pageButton)
                            smoothScrollTo(calculateScrollPositon(5), 0)
                        }
                        else -> {
                            handleGeneralButtonClick(pageButton)
                            fullScroll(FOCUS_RIGHT)
                        }
                    }
                }
            })
        }
    }

    /**
     * super.onMeasure runs first so both the row's width and this view's measured width are
     * current when the range is taken.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The row inflated in initView is child 0; a row narrower than this view gives a zero or
        // negative range.
        maxScrollPossibleX = getChildAt(0).measuredWidth - measuredWidth
    }

    /**
     * Aims at the middle of the tab's slot, splitting the scroll range evenly over the map's
     * entries with integer division. With a 600 px range and 6 entries, each slot is 100 px, so
     * position 2 yields 50 + 1 * 100 = 150 and position 5 yields 50 + 4 * 100 = 450.
     */
    private fun calculateScrollPositon(currentElementPosition: Int): Int {
        return (maxScrollPossibleX / buttonsToPagesMap.size / 2) + (currentElementPosition - 1) * (maxScrollPossibleX / buttonsToPagesMap.size)
    }

    /**
     * Logs the analytics event for the eye, nose, lung and medication tabs, then makes the clicked
     * tab the only selected one and sends its page to the listener.
     */
    private fun handleButtonClick(pageButton: SymptomsView) {

        when (pageButton.id) {
            R.id.vas -> {
                // no webtrekk needed
            }
            R.id.eye_problem -> {
                WebtrekkUtility.webtrekk(context, Analytics.DIARY_CREATE_EYES)
            }
            R.id.nose_problem -> {
                WebtrekkUtility.webtrekk(context, Analytics.DIARY_CREATE_NOSE)
            }
            R.id.lung_problem -> {
                WebtrekkUtility.webtrekk(context, Analytics.DIARY_CREATE_LUNG)
            }
            R.id.medicine -> {
                WebtrekkUtility.webtrekk(context, Analytics.DIARY_CREATE_MEDS)
            }
            R.id.note -> {
                // no webtrekk needed
            }
        }

        // Clearing all tabs before selecting the clicked one keeps exactly one tab selected.
        deselectAll()
        pageButton.isSelected = true
        symptomsTabslistener?.onSelectTab(buttonsToPagesMap[pageButton])
    }

    /**
     * Opening a symptom or medication tab checks it, even if the user enters nothing on the page.
     */
    private fun handleGeneralButtonClick(pageButton: SymptomsView) {
        handleButtonClick(pageButton)
        pageButton.isChecked = true
    }

    private fun handleVasButtonClick(pageButton: SymptomsView) {
        handleButtonClick(pageButton)
    }

    private fun deselectAll() {
        buttonsToPagesMap.keys.forEach { it?.isSelected = false }
    }

    /**
     * Stored vas values are one-based, so value 3 checks the radio button at index 2; a missing
     * value checks the first button. An index outside the group gives no child and nothing is
     * checked. Checking a button fires the group listener, which marks the vas tab.
     */
    private fun loadVasForDiaryEntry(diaryEntry: DiaryEntry) {
        val vasIndex = diaryEntry.vas?.let { it - 1 } ?: 0
        val vasChild = vasView?.findViewById<RadioGroup>(R.id.vas_group)?.getChildAt(vasIndex) as RadioButton?
        vasChild?.isChecked = true
    }

    /**
     * Each switch is set to the entry's value or off when missing; a missing strength sets the
     * seekbar progress to 0.
     */
    private fun loadEyesForDiaryEntry(diaryEntry: DiaryEntry) {
        eyeView?.let { eyesView ->
            eyesView.findViewById<AppCompatSeekBar>(R.id.eye_problem_strength_seekbar)?.let { seekBar ->
                seekBar.progress = diaryEntry.eyeProblems?.serverValue ?: 0
            }
            eyesView.findViewById<DiaryLabeledSwitch>(R.id.eye_itch_switch)?.setChecked(diaryEntry.eyeItching ?: false)
            eyesView.findViewById<DiaryLabeledSwitch>(R.id.eye_foreign_body_sensation_switch)?.setChecked(diaryEntry.eyeForeignBody ?: false)
            eyesView.findViewById<DiaryLabeledSwitch>(R.id.eye_redness_switch)?.setChecked(diaryEntry.eyeRedness ?: false)
            eyesView.findViewById<DiaryLabeledSwitch>(R.id.eye_watering_switch)?.setChecked(diaryEntry.eyeWatering ?: false)
        }
    }

    private fun loadNoseForDiaryEntry(diaryEntry: DiaryEntry) {
        noseView?.let { noseView ->
            noseView.findViewById<AppCompatSeekBar>(R.id.nose_problem_strength_seekbar)?.let { seekBar ->
                seekBar.progress = diaryEntry.noseProblems?.serverValue ?: 0
            }
            noseView.findViewById<DiaryLabeledSwitch>(R.id.nose_itching_switch)?.setChecked(diaryEntry.noseItching ?: false)
            noseView.findViewById<DiaryLabeledSwitch>(R.id.nose_sneezing_switch)?.setChecked(diaryEntry.noseSneezing ?: false)
            noseView.findViewById<DiaryLabeledSwitch>(R.id.nose_running_switch)?.setChecked(diaryEntry.noseRunning ?: false)
            noseView.findViewById<DiaryLabeledSwitch>(R.id.nose_blocked_switch)?.setChecked(diaryEntry.noseBlocked ?: false)
        }
    }

    private fun loadLungForDiaryEntry(diaryEntry: DiaryEntry) {
        lungView?.let { lungView ->
            lungView.findViewById<AppCompatSeekBar>(R.id.lunge_problem_strength_seekbar)?.let { seekBar ->
                seekBar.progress = diaryEntry.lungProblems?.serverValue ?: 0
            }
            lungView.findViewById<DiaryLabeledSwitch>(R.id.lunge_wheezing_switch)?.setChecked(diaryEntry.lungWheezing ?: false)
            lungView.findViewById<DiaryLabeledSwitch>(R.id.lunge_shortness_of_breath_switch)?.setChecked(diaryEntry.lungShortnessOfBreath ?: false)
            lungView.findViewById<DiaryLabeledSwitch>(R.id.lunge_cough_switch)?.setChecked(diaryEntry.lungCough ?: false)
            lungView.findViewById<DiaryLabeledSwitch>(R.id.lunge_asthma_switch)?.setChecked(diaryEntry.lungAsthma ?: false)
        }
    }

    /**
     * Only turns switches on for the medicines present in the entry; switches for unlisted
     * medicines keep their current state, and unknown server values are ignored.
     */
    private fun loadMedicineForDiaryEntry(diaryEntry: DiaryEntry) {
        medView?.let { medView ->
            diaryEntry.medicines?.forEach { medicine ->
                when(Medicine.fromServerValue(medicine.serverValue)) {
                    Medicine.EYE_DROPS -> medView.findViewById<DiaryLabeledSwitch>(R.id.meds_eye_drops_switch)?.setChecked(true)
                    Medicine.NOSE_DROPS -> medView.findViewById<DiaryLabeledSwitch>(R.id.meds_nose_drops_switch)?.setChecked(true)
                    Medicine.TABLETS -> medView.findViewById<DiaryLabeledSwitch>(R.id.meds_nose_tablets_switch)?.setChecked(true)
                    Medicine.HOMEOPATHIC -> medView.findViewById<DiaryLabeledSwitch>(R.id.meds_homeopathic_switch)?.setChecked(true)
                    Medicine.OTHER -> medView.findViewById<DiaryLabeledSwitch>(R.id.meds_other_switch)?.setChecked(true)
                    else -> { }
                }
            }
        }
    }

    /**
     * All tabs are checked first. Setting the note text then fires the notes text watcher, which
     * updates the counter and unchecks the notes tab again when the notes are empty.
     */
    fun loadDiaryEntryDataToViews(diaryEntry: DiaryEntry) {
        buttonsToPagesMap.keys.forEach { it?.let { setTabChecked(it) } }
        loadVasForDiaryEntry(diaryEntry)
        loadEyesForDiaryEntry(diaryEntry)
        loadNoseForDiaryEntry(diaryEntry)
        loadLungForDiaryEntry(diaryEntry)
        loadMedicineForDiaryEntry(diaryEntry)
        notesView?.let { notesView ->
            notesView.findViewById<AppCompatEditText>(R.id.note_input_text)?.setText(diaryEntry.notes ?: "")
        }
    }

    /**
     * The maximum is read once from resources and captured by the watcher. Each text change
     * rewrites the counter as current length and maximum and checks the notes tab only while text
     * is present. The call at the end shows the zero count before any typing.
     */
    private fun initNotesEditText() {
        val maxCounter = resources.getInteger(R.integer.diary_entry_note_length)
        notesView?.let { view ->
            view.findViewById<AppCompatEditText>(R.id.note_input_text)?.let { editText ->
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) { }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val currentCounter = s?.length ?: 0
                        setNotesCounterText(currentCounter, maxCounter)
                        val notesSymptomsView = findViewById<SymptomsView>(R.id.note)
                        notesSymptomsView.isChecked = currentCounter > 0
                    }
                })
            }
        }
        setNotesCounterText(0, maxCounter)
    }

    private fun setNotesCounterText(currentValue: Int, max: Int) {
        notesView?.let { view ->
            view.findViewById<TextView>(R.id.char_counter)?.let { counterTextView ->
                counterTextView.text = resources.getString(R.string.diary_notes_char_count, currentValue.toString(), max.toString())
            }
        }
    }

    /**
     * Chooses the strength seekbar by comparing the given page with each page reference. It reads
     * the progress, with 0 when no seekbar is found, and converts it to a ProblemStrength, falling
     * back to NONE when the value has no match.
     */
    private fun getSymptomSeekbar(view: View?) : ProblemStrength {
        return when {
            view == eyeView -> eyeView?.findViewById<AppCompatSeekBar>(R.id.eye_problem_strength_seekbar)
            view == noseView -> noseView?.findViewById<AppCompatSeekBar>(R.id.nose_problem_strength_seekbar)
            view == lungView -> lungView?.findViewById<AppCompatSeekBar>(R.id.lunge_problem_strength_seekbar)
            else -> null
        }.let { ProblemStrength.fromServerValue(it?.progress ?: 0) ?: ProblemStrength.NONE }
    }

    /**
     * Reads every page widget into a new DiaryEntry whose send status is READY_OR_FAILED. Switch
     * values are null only when the page or switch is not found.
     */
    fun retrieveDiaryEntry(): DiaryEntry {
        val random = Random()

        // With no answer chosen, the group's checked id is -1, the lookup for that id returns
        // null, and indexOfChild(null) gives -1, so vas becomes 0. Otherwise the checked button's
        // index is made one-based, and index 2 becomes 3.
        val vas = vasView?.findViewById<RadioGroup>(R.id.vas_group)?.let {
            it.indexOfChild(it.findViewById(it.checkedRadioButtonId)) + 1
        }

        val eyesProblemStrength: ProblemStrength = getSymptomSeekbar(eyeView)
        val eyeItching = eyeView?.findViewById<DiaryLabeledSwitch>(R.id.eye_itch_switch)?.isChecked
        val eyeForeignBody = eyeView?.findViewById<DiaryLabeledSwitch>(R.id.eye_foreign_body_sensation_switch)?.isChecked
        val eyeRedness = eyeView?.findViewById<DiaryLabeledSwitch>(R.id.eye_redness_switch)?.isChecked
        val eyeWatering = eyeView?.findViewById<DiaryLabeledSwitch>(R.id.eye_watering_switch)?.isChecked

        val noseProblemStrength: ProblemStrength = getSymptomSeekbar(noseView)
        val noseItching = noseView?.findViewById<DiaryLabeledSwitch>(R.id.nose_itching_switch)?.isChecked
        val noseSneezing = noseView?.findViewById<DiaryLabeledSwitch>(R.id.nose_sneezing_switch)?.isChecked
        val noseRunning = noseView?.findViewById<DiaryLabeledSwitch>(R.id.nose_running_switch)?.isChecked
        val noseBlocked = noseView?.findViewById<DiaryLabeledSwitch>(R.id.nose_blocked_switch)?.isChecked

        val lungProblemStrength: ProblemStrength = getSymptomSeekbar(lungView)
        val lungWheezing = lungView?.findViewById<DiaryLabeledSwitch>(R.id.lunge_wheezing_switch)?.isChecked
        val lungShortnessOfBreath = lungView?.findViewById<DiaryLabeledSwitch>(R.id.lunge_shortness_of_breath_switch)?.isChecked
        val lungCough = lungView?.findViewById<DiaryLabeledSwitch>(R.id.lunge_cough_switch)?.isChecked
        val lungAsthma = lungView?.findViewById<DiaryLabeledSwitch>(R.id.lunge_asthma_switch)?.isChecked

        val medicines = getMedicinesList()

        val notes = notesView?.findViewById<AppCompatEditText>(R.id.note_input_text)?.text.toString()

        // Each value is a random number from 0 to 2; day feeds the eyes variant, hour the nose
        // variant and timestamp the lung variant.
        val timestamp = random.nextInt(3)
        val hour = random.nextInt(3)
        val day = random.nextInt(3)
        val status = SendStatus.READY_OR_FAILED

        return DiaryEntry(
                vas = vas,
                eyeProblems = eyesProblemStrength,
                eyeItching = eyeItching,
                eyeForeignBody = eyeForeignBody,
                eyeRedness = eyeRedness,
                eyeWatering = eyeWatering,
                noseProblems = noseProblemStrength,
                noseItching = noseItching,
                noseSneezing = noseSneezing,
                noseRunning = noseRunning,
                noseBlocked = noseBlocked,
                lungProblems = lungProblemStrength,
                lungWheezing = lungWheezing,
                lungShortnessOfBreath = lungShortnessOfBreath,
                lungCough = lungCough,
                lungAsthma = lungAsthma,
                medicines = medicines,
                notes = notes,
                categoryEyesVariant = day,
                categoryNoseVariant = hour,
                categoryLungVariant = timestamp,
                sendStatus = status.status
        )
    }

    /**
     * Builds the list in a fixed order (eye drops, nose drops, tablets, homeopathic, other) no
     * matter when the switches were toggled, and returns an empty list when none are on.
     */
    private fun getMedicinesList(): MutableList<Medicine> {
        val medicines: MutableList<Medicine> = mutableListOf()
        if (medView?.findViewById<DiaryLabeledSwitch>(R.id.meds_eye_drops_switch)?.isChecked == true) {
            medicines.add(Medicine.EYE_DROPS)
        }
        if (medView?.findViewById<DiaryLabeledSwitch>(R.id.meds_nose_drops_switch)?.isChecked == true) {
            medicines.add(Medicine.NOSE_DROPS)
        }
        if (medView?.findViewById<DiaryLabeledSwitch>(R.id.meds_nose_tablets_switch)?.isChecked == true) {
            medicines.add(Medicine.TABLETS)
        }
        if (medView?.findViewById<DiaryLabeledSwitch>(R.id.meds_homeopathic_switch)?.isChecked == true) {
            medicines.add(Medicine.HOMEOPATHIC)
        }
        if (medView?.findViewById<DiaryLabeledSwitch>(R.id.meds_other_switch)?.isChecked == true) {
            medicines.add(Medicine.OTHER)
        }

        return medicines
    }
}
