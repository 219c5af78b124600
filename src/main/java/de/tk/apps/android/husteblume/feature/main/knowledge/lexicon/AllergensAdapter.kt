/*
 * Lists allergens by name in a RecyclerView and reports a tapped allergen to a listener. Assigning
 * data does not notify the adapter, so the caller has to trigger the refresh itself. Every row
 * uses the same view type and layout.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic

class AllergensAdapter(val context: Context, var listener: AllergensListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val VIEW_TYPE_ALLERGY = 0
    /**
     * Starts empty, so the list shows no rows until a caller assigns it.
     */
    var data: List<AllergenBasic> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lexicon_item_option, parent, false)

        return LexiconAllergenViewHolder(view)
    }

    override fun getItemCount(): Int = data.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LexiconAllergenViewHolder -> initLexiconAllergens(holder, position)
        }
    }

    private fun initLexiconAllergens(holder: LexiconAllergenViewHolder, position: Int) {
        (data[position] as? AllergenBasic)?.run {
            holder.allergenName.text = this.name
            // The handler captures the allergen bound here, so a recycled row reports the item it
            // was last bound to.
            holder.itemView.setOnClickListener {
                listener.allergenClickedListener(this)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Always zero, matching the single holder type that onCreateViewHolder builds.
        return VIEW_TYPE_ALLERGY
    }

    class LexiconAllergenViewHolder(open var view: View) : RecyclerView.ViewHolder(view) {
        val allergenName: TextView = view.findViewById(R.id.allergen_name)
    }

    interface AllergensListener {
        fun allergenClickedListener(allergen: AllergenBasic)
    }
}
