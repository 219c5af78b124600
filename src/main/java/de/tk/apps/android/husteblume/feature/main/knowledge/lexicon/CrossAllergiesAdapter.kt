/*
 * Lists cross allergies by name in a RecyclerView and passes the id of a tapped entry to a
 * listener. Its data is fixed at construction. Rows reuse the allergen list's item layout, with
 * one view type throughout.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.CrossAllergyData

class CrossAllergiesAdapter(val context: Context?, val data: List<CrossAllergyData>, var listener: CrossAllergyListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val VIEW_TYPE_CROSS_ALLERGY = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Although context is nullable, LayoutInflater.from needs a non-null one here, so the
        // adapter can only create rows once it has a context.
        val view = LayoutInflater.from(context).inflate(R.layout.lexicon_item_option, parent, false)

        return CrossAllergyViewHolder(view)
    }

    override fun getItemCount(): Int = data.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CrossAllergyViewHolder -> initLexiconAllergens(holder, position)
        }
    }

    private fun initLexiconAllergens(holder: CrossAllergyViewHolder, position: Int) {
        val allergen = data[position]
        holder.allergyName.setText(allergen.allergyName)

        holder.itemView.setOnClickListener {
            // Only the id is reported, so the listener has to look up the allergy itself.
            listener.allergyClickedListener(allergen.id)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_CROSS_ALLERGY
    }

    class CrossAllergyViewHolder(open var view: View) : RecyclerView.ViewHolder(view) {
        val allergyName: TextView = view.findViewById(R.id.allergen_name)
    }

    interface CrossAllergyListener {
        fun allergyClickedListener(allergyId: String)
    }
}
