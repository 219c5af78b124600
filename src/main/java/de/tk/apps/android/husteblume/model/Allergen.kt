/*
 * Lists the pollen allergens the app knows. Each entry has the code used on the server, a short
 * and a detailed display string resource, and a flag for whether it is shown. mapToBasicAllergen
 * turns the shown entries into AllergenBasic items and resolves their detailed text through the
 * given Context. The enum holds no mutable state.
 */
package de.tk.apps.android.husteblume.model

import android.content.Context

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic

enum class Allergen(val serverValue: String, val displayTextId: Int, val detailedTextId: Int, val isDisplayed: Boolean) {
    ACER("ACER", R.string.pollen_maple, R.string.pollen_maple_detailed, true),
    AILANTHUS("AILA", R.string.pollen_copal, R.string.pollen_copal_detailed, true),
    ALNUS("ALNU", R.string.pollen_erle, R.string.pollen_erle_detailed, true),
    AMBROSIA("AMBR", R.string.pollen_ambrosia, R.string.pollen_ambrosia_detailed, true),
    ARTEMISIA("ARTE", R.string.pollen_mugwort, R.string.pollen_mugwort_detailed, true),
    BETULA("BETU", R.string.pollen_birch, R.string.pollen_birch_detailed, true),
    CARPINUS_BETULUS("CARP", R.string.pollen_hornbeam, R.string.pollen_hornbeam_detailed, true),
    CHENOPODIUM("CHEN", R.string.pollen_chenopod, R.string.pollen_chenopod_detailed, true),
    CORYLUS("CORY", R.string.pollen_hazel, R.string.pollen_hazel_detailed, true),
    FRAXINUS("FRAX", R.string.pollen_ash, R.string.pollen_ash_detailed, true),
    JUGLANS_REGIA("JUGL", R.string.pollen_walnut, R.string.pollen_walnut_detailed, true),
    OLEA_EUROPAEA("OLEA", R.string.pollen_olive_tree, R.string.pollen_olive_tree_detailed, true),
    PINUS("PINU", R.string.pollen_pine, R.string.pollen_pine_detailed, true),
    PLANTAGO("PLAN", R.string.pollen_plantain, R.string.pollen_plantain_detailed, true),
    POACEAE("POAC", R.string.pollen_grasses, R.string.pollen_grasses_detailed, true),
    POPULUS("POPU", R.string.pollen_cottonwood, R.string.pollen_cottonwood_detailed, true),
    RUMEX("RUME", R.string.pollen_sorrel, R.string.pollen_sorrel_detailed, true),
    SALIX("SALI", R.string.pollen_willow, R.string.pollen_willow_detailed, true),
    SECALE("SECA", R.string.pollen_rye, R.string.pollen_rye_detailed, true),
    TARAXACUM("TARA", R.string.pollen_dandelion, R.string.pollen_dandelion_detailed, true),
    URTICA_DIOICA("URTI", R.string.pollen_stinging_nettel, R.string.pollen_stinging_nettel_detailed, true),
    QUERCUS("QUER", R.string.pollen_oak, R.string.pollen_oak_detailed, true);

    companion object {
        fun mapToBasicAllergen(context: Context?): List<AllergenBasic> {
            val result = ArrayList<AllergenBasic>()
            // A null context yields an empty list rather than an error, because the loop runs only
            // inside context?.let.
            context?.let { itContext ->
                values().forEach { allergen ->
                    if (allergen.isDisplayed) {
                        // The label comes from detailedTextId, not displayTextId, and
                        // displayTextId is not read anywhere in this method.
                        result.add(AllergenBasic(allergen.serverValue, itContext.getString(allergen.detailedTextId)))
                    }
                }

            }
            return result
        }
    }
}
