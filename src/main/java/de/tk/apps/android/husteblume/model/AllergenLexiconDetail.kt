/*
 * Maps each allergen code sent by the server to the Android drawable and string resource ids that
 * a lexicon detail view needs for that allergen. Each enum constant bundles one four-letter
 * serverValue with its image lists and four text resources. The companion lookup turns an incoming
 * id string into a constant by exact comparison against every serverValue. The resource ids are
 * plain Ints, so a wrong entry still compiles and only shows up as the wrong picture or text at
 * runtime.
 */
package de.tk.apps.android.husteblume.model

import de.tk.apps.android.husteblume.R

/**
 * Every Int field holds a generated R resource id rather than content: allergenImages and
 * heydayImages hold R.drawable ids, and the four text fields hold R.string ids. A caller has to
 * resolve them through Android resources before showing them. serverValue is the key that
 * getLexiconAllergen matches against, so each constant needs a distinct value there.
 */
enum class AllergenLexiconDetail(
    val serverValue: String,
    val allergenImages: List<Int>,
    val heydayImages: List<Int>,
    val heydayText: Int,
    val generalText: Int,
    val potencyText: Int,
    val crossReactionsText: Int
) {
    /**
     * ACER is the only constant with four allergenImages, two *_detail/plain pairs, while every
     * other constant has exactly one pair. Code that reads these lists should not assume a fixed
     * size of two. Seven constants, ACER, AILANTHUS, CHENOPODIUM, JUGLANS_REGIA, OLEA_EUROPAEA,
     * RUMEX and TARAXACUM, pass emptyList() for heydayImages, so callers must handle an empty list
     * there.
     */
    ACER("ACER", listOf(R.drawable.bergahorn_detail, R.drawable.bergahorn, R.drawable.spitzahorn_detail, R.drawable.spitzahorn), emptyList(), R.string.maple_heyday_text, R.string.maple_general_text, R.string.maple_potency_text, R.string.maple_cross_reactions_text),
    AILANTHUS("AILA", listOf(R.drawable.goetterbaum_detail, R.drawable.goetterbaum), emptyList(), R.string.copal_tree_heyday_text, R.string.copal_tree_general_text, R.string.copal_tree_potency_text, R.string.copal_tree_cross_reactions_text),
    /**
     * Each of the fifteen non-empty heydayImages lists has five drawables in the same order as
     * their name parts: gesamt, nord, ost, sued, west. Code that indexes into the list by position
     * relies on that order being the same for every constant.
     */
    ALNUS("ALNU", listOf(R.drawable.erle_detail, R.drawable.erle), listOf(R.drawable.img_allergen_gesamt_erle, R.drawable.img_allergen_nord_erle, R.drawable.img_allergen_ost_erle, R.drawable.img_allergen_sued_erle, R.drawable.img_allergen_west_erle), R.string.alder_tree_heyday_text, R.string.alder_tree_general_text, R.string.alder_tree_potency_text, R.string.alder_tree_cross_reactions_text),
    AMBROSIA("AMBR", listOf(R.drawable.ambrosia_detail, R.drawable.ambrosia), listOf(R.drawable.img_allergen_gesamt_ambrosia, R.drawable.img_allergen_nord_ambrosia, R.drawable.img_allergen_ost_ambrosia, R.drawable.img_allergen_sued_ambrosia, R.drawable.img_allergen_west_ambrosia), R.string.ragweed_heyday_text, R.string.ragweed_general_text, R.string.ragweed_potency_text, R.string.ragweed_cross_reactions_text),
    ARTEMISIA("ARTE", listOf(R.drawable.beifuss_detail, R.drawable.beifuss), listOf(R.drawable.img_allergen_gesamt_beifuss, R.drawable.img_allergen_nord_beifuss, R.drawable.img_allergen_ost_beifuss, R.drawable.img_allergen_sued_beifuss, R.drawable.img_allergen_west_beifuss), R.string.mugwort_heyday_text, R.string.mugwort_general_text, R.string.mugwort_potency_text, R.string.mugwort_cross_reactions_text),
    BETULA("BETU", listOf(R.drawable.birke_detail, R.drawable.birke), listOf(R.drawable.img_allergen_gesamt_birke, R.drawable.img_allergen_nord_birke, R.drawable.img_allergen_ost_birke, R.drawable.img_allergen_sued_birke, R.drawable.img_allergen_west_birke), R.string.birch_heyday_text, R.string.birch_general_text, R.string.birch_potency_text, R.string.birch_cross_reactions_text),
    CARPINUS_BETULUS("CARP", listOf(R.drawable.hainbuche_detail, R.drawable.hainbuche), listOf(R.drawable.img_allergen_gesamt_hainbuche, R.drawable.img_allergen_nord_hainbuche, R.drawable.img_allergen_ost_hainbuche, R.drawable.img_allergen_sued_hainbuche, R.drawable.img_allergen_west_hainbuche), R.string.hornbeam_heyday_text, R.string.hornbeam_general_text, R.string.hornbeam_potency_text, R.string.hornbeam_cross_reactions_text),
    CHENOPODIUM("CHEN", listOf(R.drawable.weisser_gaensefuss_detail, R.drawable.weisser_gaensefuss), emptyList(), R.string.chenopod_heyday_text, R.string.chenopod_general_text, R.string.chenopod_potency_text, R.string.chenopod_cross_reactions_text),
    CORYLUS("CORY", listOf(R.drawable.hasel_detail, R.drawable.hasel), listOf(R.drawable.img_allergen_gesamt_hasel, R.drawable.img_allergen_nord_hasel, R.drawable.img_allergen_ost_hasel, R.drawable.img_allergen_sued_hasel, R.drawable.img_allergen_west_hasel), R.string.hazel_heyday_text, R.string.hazel_general_text, R.string.hazel_potency_text, R.string.hazel_cross_reactions_text),
    FRAXINUS("FRAX", listOf(R.drawable.esche_detail, R.drawable.esche), listOf(R.drawable.img_allergen_gesamt_esche, R.drawable.img_allergen_nord_esche, R.drawable.img_allergen_ost_esche, R.drawable.img_allergen_sued_esche, R.drawable.img_allergen_west_esche), R.string.ash_tree_heyday_text, R.string.ash_tree_general_text, R.string.ash_tree_potency_text, R.string.ash_tree_cross_reactions_text),
    JUGLANS_REGIA("JUGL", listOf(R.drawable.walnuss_detail, R.drawable.walnuss), emptyList(), R.string.walnut_heyday_text, R.string.walnut_general_text, R.string.walnut_potency_text, R.string.walnut_cross_reactions_text),
    OLEA_EUROPAEA("OLEA", listOf(R.drawable.olivenbaum_detail, R.drawable.olivenbaum), emptyList(), R.string.olive_tree_heyday_text, R.string.olive_tree_general_text, R.string.olive_tree_potency_text, R.string.olive_tree_cross_reactions_text),
    PINUS("PINU", listOf(R.drawable.waldkiefer_detail, R.drawable.waldkiefer), listOf(R.drawable.img_allergen_gesamt_kiefer, R.drawable.img_allergen_nord_kiefer, R.drawable.img_allergen_ost_kiefer, R.drawable.img_allergen_sued_kiefer, R.drawable.img_allergen_west_kiefer), R.string.pine_heyday_text, R.string.pine_general_text, R.string.pine_potency_text, R.string.pine_cross_reactions_text),
    PLANTAGO("PLAN", listOf(R.drawable.wegerich_detail, R.drawable.wegerich), listOf(R.drawable.img_allergen_gesamt_spitzwegerich, R.drawable.img_allergen_nord_spitzwegerich, R.drawable.img_allergen_ost_spitzwegerich, R.drawable.img_allergen_sued_spitzwegerich, R.drawable.img_allergen_west_spitzwegerich), R.string.plantain_heyday_text, R.string.plantain_general_text, R.string.plantain_potency_text, R.string.plantain_cross_reactions_text),
    POACEAE("POAC", listOf(R.drawable.graesser_detail, R.drawable.graesser), listOf(R.drawable.img_allergen_gesamt_graeser, R.drawable.img_allergen_nord_graeser, R.drawable.img_allergen_ost_graeser, R.drawable.img_allergen_sued_graeser, R.drawable.img_allergen_west_graeser), R.string.grasses_heyday_text, R.string.grasses_general_text, R.string.grasses_potency_text, R.string.grasses_cross_reactions_text),
    POPULUS("POPU", listOf(R.drawable.zitterpappel_detail, R.drawable.zitterpappel), listOf(R.drawable.img_allergen_gesamt_pappel, R.drawable.img_allergen_nord_pappel, R.drawable.img_allergen_ost_pappel, R.drawable.img_allergen_sued_pappel, R.drawable.img_allergen_west_pappel), R.string.cottonwood_heyday_text, R.string.cottonwood_general_text, R.string.cottonwood_potency_text, R.string.cottonwood_cross_reactions_text),
    RUMEX("RUME", listOf(R.drawable.grosser_sauerampfer_detail, R.drawable.grosser_sauerampfer), emptyList(), R.string.sorrel_heyday_text, R.string.sorrel_general_text, R.string.sorrel_potency_text, R.string.sorrel_cross_reactions_text),
    SALIX("SALI", listOf(R.drawable.silberweide_detail, R.drawable.silberweide), listOf(R.drawable.img_allergen_gesamt_weide, R.drawable.img_allergen_nord_weide, R.drawable.img_allergen_ost_weide, R.drawable.img_allergen_sued_weide, R.drawable.img_allergen_west_weide), R.string.willow_heyday_text, R.string.willow_general_text, R.string.willow_potency_text, R.string.willow_cross_reactions_text),
    SECALE("SECA", listOf(R.drawable.roggen_detail, R.drawable.roggen), listOf(R.drawable.img_allergen_gesamt_roggen, R.drawable.img_allergen_nord_roggen, R.drawable.img_allergen_ost_roggen, R.drawable.img_allergen_sued_roggen, R.drawable.img_allergen_west_roggen), R.string.rye_heyday_text, R.string.rye_general_text, R.string.rye_potency_text, R.string.rye_cross_reactions_text),
    TARAXACUM("TARA", listOf(R.drawable.loewenzahn_detail, R.drawable.loewenzahn), emptyList(), R.string.dandelion_heyday_text, R.string.dandelion_general_text, R.string.dandelion_potency_text, R.string.dandelion_cross_reactions_text),
    URTICA_DIOICA("URTI", listOf(R.drawable.brennnessel_detail, R.drawable.brennnessel), listOf(R.drawable.img_allergen_gesamt_brennessel, R.drawable.img_allergen_nord_brennessel, R.drawable.img_allergen_ost_brennessel, R.drawable.img_allergen_sued_brennessel, R.drawable.img_allergen_west_brennessel), R.string.stinging_nettle_heyday_text, R.string.stinging_nettle_general_text, R.string.stinging_nettle_potency_text, R.string.stinging_nettle_cross_reactions_text),
    /**
     * QUERCUS is declared last, after URTICA_DIOICA, so declaration order is not alphabetical.
     * Anything that relies on ordinal() or values() gets QUERCUS at index 21 of 22.
     */
    QUERCUS("QUER", listOf(R.drawable.eiche_detail, R.drawable.eiche), listOf(R.drawable.img_allergen_gesamt_eiche, R.drawable.img_allergen_nord_eiche, R.drawable.img_allergen_ost_eiche, R.drawable.img_allergen_sued_eiche, R.drawable.img_allergen_west_eiche), R.string.oak_heyday_text, R.string.oak_general_text, R.string.oak_potency_text, R.string.oak_cross_reactions_text);

    /**
     * The lookup lives in the companion object, so it is called on the type itself, for example
     * AllergenLexiconDetail.getLexiconAllergen(id).
     */
    companion object {
        // Unknown ids fall back to AMBROSIA
        fun getLexiconAllergen(id: String): AllergenLexiconDetail {
            // The when compares id with String equality, one branch per constant, and returns the
            // first match. The match is exact and case-sensitive: "BETU" gives BETULA, but "betu",
            // " BETU" or an empty string fall through to AMBROSIA. Because the branches are
            // written out by hand, a new constant without its own branch also resolves to
            // AMBROSIA. If two constants ever shared a serverValue, the earlier branch would
            // always win. The parameter is non-null, so a null id cannot reach the when.
            return when (id) {
                ACER.serverValue -> ACER
                AILANTHUS.serverValue -> AILANTHUS
                ALNUS.serverValue -> ALNUS
                AMBROSIA.serverValue -> AMBROSIA
                ARTEMISIA.serverValue -> ARTEMISIA
                BETULA.serverValue -> BETULA
                CARPINUS_BETULUS.serverValue -> CARPINUS_BETULUS
                CHENOPODIUM.serverValue -> CHENOPODIUM
                CORYLUS.serverValue -> CORYLUS
                FRAXINUS.serverValue -> FRAXINUS
                JUGLANS_REGIA.serverValue -> JUGLANS_REGIA
                OLEA_EUROPAEA.serverValue -> OLEA_EUROPAEA
                PINUS.serverValue -> PINUS
                PLANTAGO.serverValue -> PLANTAGO
                POACEAE.serverValue -> POACEAE
                POPULUS.serverValue -> POPULUS
                RUMEX.serverValue -> RUMEX
                SALIX.serverValue -> SALIX
                SECALE.serverValue -> SECALE
                TARAXACUM.serverValue -> TARAXACUM
                URTICA_DIOICA.serverValue -> URTICA_DIOICA
                QUERCUS.serverValue -> QUERCUS
                else -> AMBROSIA
            }

        }
    }
}
