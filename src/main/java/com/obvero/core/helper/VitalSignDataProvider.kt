/*
 * Keeps an ordered collection of measurement display models, keyed by numeric vital sign id. A
 * HashMap holds the current model for each key, and keyInMap records the order in which keys were
 * first added. addVitalSigns and the setValue overloads build new models through
 * generateViewHolder, which turns each id into a label string, an icon and a default unit. Updates
 * replace an entry with a copy of the model rather than changing it in place. toList walks
 * keyInMap and looks each key up in the map, so clear, addDataItem and removeKey must change both
 * collections together.
 */
package com.obvero.core.helper

import android.content.Context
import com.obvero.core.R
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.omh.HealthUnits

/**
 * Resource strings are read from context each time a model is built, so the context must stay
 * usable for as long as generateViewHolder or setValue can be called.
 */
class VitalSignDataProvider(val context: Context) {

    /**
     * Display order of keys. addDataItem appends without checking, so adding the same id twice
     * leaves it here twice, and toList then returns that model twice.
     */
    val keyInMap: MutableList<Int> = mutableListOf()

    /**
     * Holds only the latest model per key. Storing under an existing key overwrites the old model
     * but does not reorder keyInMap.
     */
    val map: HashMap<Int, MeasureDataResultModel> = HashMap()

    // Taken once at construction time, while the map is still empty
    val size = map.values.size

    /**
     * Read once at construction and used as the default value for new models. Reassigning it
     * affects only models generated afterwards.
     */
    var placeholder: String = context.getString(R.string.measure_dash_text)

    /**
     * Both collections are emptied together, so toList cannot return entries left over from a
     * previous set.
     */
    fun clear() {
        map.clear()
        keyInMap.clear()
    }

    /**
     * Each id becomes a model with the placeholder value and its default unit. For example,
     * addVitalSigns(1, 3) gives heart rate and then blood oxygen, in that order, from toList.
     */
    fun addVitalSigns(vararg vitalSigns: Int) {
        vitalSigns.forEach {
            addDataItem(generateViewHolder(it))
        }
    }

    /**
     * The map entry is replaced but the key is always appended, so callers are expected to pass
     * each id only once.
     */
    private fun addDataItem(dataItem: MeasureDataResultModel) {
        map[dataItem.key] = dataItem
        keyInMap.add(dataItem.key)
    }

    // vitalSign is the numeric vital sign type id, also used as the model key
    fun generateViewHolder(
        vitalSign: Int, value: String = placeholder, unit: String? = null
    ): MeasureDataResultModel = when (vitalSign) {
        // Each branch fills in id, label, icon, value and unit, and a null unit falls back to the
        // branch's default symbol. Ids 7, 8 and 21 to 25 have no branch of their own and reach
        // else.
        1 -> {
            MeasureDataResultModel(
                1,
                context.getString(R.string.heart_rate),
                R.drawable.ic_heart_rate,
                value,
                unit ?: HealthUnits.BPM.symbol
            )
        }

        2 -> {
            MeasureDataResultModel(
                2,
                context.getString(R.string.blood_pressure),
                R.drawable.ic_blood_pressure,
                value,
                unit ?: HealthUnits.MM_HG.symbol
            )
        }

        3 -> {
            MeasureDataResultModel(
                3,
                context.getString(R.string.blood_oxygen),
                R.drawable.ic_blood_oxygen,
                value,
                unit ?: HealthUnits.PERCENT.symbol
            )
        }

        4 -> {
            MeasureDataResultModel(
                4,
                context.getString(R.string.body_temperature),
                R.drawable.ic_temperature,
                value,
                unit ?: HealthUnits.CELSIUS.symbol
            )
        }

        5 -> {
            MeasureDataResultModel(
                5,
                context.getString(R.string.body_weight),
                R.drawable.ic_body_weight,
                value,
                unit ?: HealthUnits.KG.symbol
            )
        }

        6 -> {
            MeasureDataResultModel(
                6,
                context.getString(R.string.blood_glucose),
                R.drawable.ic_blood_glucose,
                value,
                unit ?: HealthUnits.GLUCOSE.symbol
            )
        }

        9 -> {
            MeasureDataResultModel(
                9,
                context.getString(R.string.respiratory_rate),
                R.drawable.ic_respiratory_rate,
                value,
                unit ?: HealthUnits.BRPM.symbol
            )
        }

        10 -> {
            MeasureDataResultModel(
                10,
                context.getString(R.string.pi_value),
                R.drawable.ic_ratio,
                value,
                unit ?: HealthUnits.PERCENT.symbol
            )
        }

        11 -> {
            MeasureDataResultModel(
                11,
                context.getString(R.string.step),
                R.drawable.ic_step_count,
                value,
                unit ?: HealthUnits.STEPS.symbol
            )
        }

        // Ids 12 to 20 all use the spirometer icon and are told apart only by their label string
        // and unit.
        12 -> {
            MeasureDataResultModel(
                12,
                context.getString(R.string.peak_flow),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.LITER.symbol
            )
        }

        13 -> {
            MeasureDataResultModel(
                13,
                context.getString(R.string.peak_flow_fvc),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.LITER.symbol
            )
        }

        14 -> {
            MeasureDataResultModel(
                14,
                context.getString(R.string.peak_flow_fev1),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.LITER.symbol
            )
        }

        15 -> {
            MeasureDataResultModel(
                15,
                context.getString(R.string.peak_flow_fev6),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.LITER.symbol
            )
        }

        16 -> {
            MeasureDataResultModel(
                16,
                context.getString(R.string.peak_flow_fev1byfvc),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.PERCENT.symbol
            )
        }

        17 -> {
            MeasureDataResultModel(
                17,
                context.getString(R.string.peak_flow_fef2575),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.LITER_PER_SECOND.symbol
            )
        }

        18 -> {
            MeasureDataResultModel(
                18,
                context.getString(R.string.peak_flow_pef),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.LITER_PER_SECOND.symbol
            )
        }

        19 -> {
            MeasureDataResultModel(
                19,
                context.getString(R.string.peak_flow_fet),
                R.drawable.ic_spirometer,
                value,
                unit ?: HealthUnits.SECONDS.symbol
            )
        }

        // No default unit symbol here. Ids 26, 30, 34 and 37 also default to an empty string
        // unless the caller supplies a unit.
        20 -> {
            MeasureDataResultModel(
                20,
                context.getString(R.string.peak_flow_vs),
                R.drawable.ic_spirometer,
                value,
                unit ?: ""
            )
        }

        // From id 26 onward every branch sets isEstimate to true. Ids 1 to 20 leave it at the
        // model's default.
        26 -> {
            MeasureDataResultModel(
                26,
                context.getString(R.string.bmi),
                R.drawable.home_ic_bmi_1,
                value,
                unit ?: "",
                isEstimate = true
            )
        }

        27 -> {
            MeasureDataResultModel(
                27,
                context.getString(R.string.body_fat_percent),
                R.drawable.icon_body_fat,
                value,
                unit ?: HealthUnits.PERCENT.symbol,
                isEstimate = true
            )
        }

        28 -> {
            MeasureDataResultModel(
                28,
                context.getString(R.string.muscle_mass),
                R.drawable.icon_muscle_mass,
                value,
                unit ?: HealthUnits.KG.symbol,
                isEstimate = true
            )
        }

        29 -> {
            MeasureDataResultModel(
                29,
                context.getString(R.string.body_water),
                R.drawable.icon_body_water,
                value,
                unit ?: HealthUnits.PERCENT.symbol,
                isEstimate = true
            )
        }

        30 -> {
            MeasureDataResultModel(
                30,
                context.getString(R.string.visceral_fat),
                R.drawable.icon_visceral_fat,
                value,
                unit ?: "",
                isEstimate = true
            )
        }

        31 -> {
            MeasureDataResultModel(
                31,
                context.getString(R.string.bone_mass),
                R.drawable.icon_bone_mass,
                value,
                unit ?: HealthUnits.KG.symbol,
                isEstimate = true
            )
        }

        32 -> {
            MeasureDataResultModel(
                32,
                context.getString(R.string.bmr),
                R.drawable.icon_bmr,
                value,
                unit ?: HealthUnits.KCAL.symbol,
                isEstimate = true
            )
        }

        33 -> {
            MeasureDataResultModel(
                33,
                context.getString(R.string.protein),
                R.drawable.icon_protein,
                value,
                unit ?: HealthUnits.PERCENT.symbol,
                isEstimate = true
            )
        }

        34 -> {
            MeasureDataResultModel(
                34,
                context.getString(R.string.fat_level),
                R.drawable.icon_fat_level,
                value,
                unit ?: "",
                isEstimate = true
            )
        }

        35 -> {
            MeasureDataResultModel(
                35,
                context.getString(R.string.subcutaneous_fat),
                R.drawable.icon_subcutaneous_fat,
                value,
                unit ?: HealthUnits.PERCENT.symbol,
                isEstimate = true
            )
        }

        36 -> {
            MeasureDataResultModel(
                36,
                context.getString(R.string.lean_body_mass),
                R.drawable.icon_lean_body_mass,
                value,
                unit ?: HealthUnits.KG.symbol,
                isEstimate = true
            )
        }

        37 -> {
            MeasureDataResultModel(
                37,
                context.getString(R.string.body_type),
                R.drawable.icon_body_type,
                value,
                unit ?: "",
                isEstimate = true
            )
        }

        38 -> {
            MeasureDataResultModel(
                38,
                context.getString(R.string.standard_weight),
                R.drawable.icon_body_weight,
                value,
                unit ?: HealthUnits.KG.symbol,
                isEstimate = true
            )
        }

        39 -> {
            // Same label string as id 5, but with a different icon and with isEstimate set, so the
            // two ids show as separate items.
            MeasureDataResultModel(
                39,
                context.getString(R.string.body_weight),
                R.drawable.icon_body_weight,
                value,
                unit ?: HealthUnits.KG.symbol,
                isEstimate = true
            )
        }

        40 -> {
            MeasureDataResultModel(
                40,
                context.getString(R.string.heart_rate),
                R.drawable.ic_heart_rate,
                value,
                HealthUnits.BPM.symbol,
                isEstimate = true
            )
        }

        else -> {
            // Any id not listed keeps its own number as key but gets the blood oxygen label and
            // icon and a BPM default unit. For example, 7 yields a model keyed 7 titled as blood
            // oxygen.
            MeasureDataResultModel(
                vitalSign,
                context.getString(R.string.blood_oxygen),
                R.drawable.ic_blood_oxygen,
                value,
                unit ?: HealthUnits.BPM.symbol,
                true
            )
        }
    }

    /**
     * Builds a new list on each call, in keyInMap order. Keys with no map entry are skipped, and
     * repeated keys repeat their model.
     */
    fun toList(): ArrayList<MeasureDataResultModel> {
        val items = arrayListOf<MeasureDataResultModel>()
        keyInMap.forEach {
            map[it]?.let { it1 -> items.add(it1) }
        }
        return items
    }

    /**
     * Unknown keys are ignored. The model is swapped for a copy, so any list returned earlier by
     * toList still holds the old object.
     */
    fun setSelected(key: Int, selected: Boolean) {
        map[key]?.let {
            map[key] = it.copy(selected = selected)
        }
    }

    /**
     * A known key keeps its label, icon and unit and only gets the new value. An unknown key
     * creates a model with the default unit and appends the key to the display order. For example,
     * setValue(1, "72") on an empty provider adds a heart rate item showing 72 with the BPM
     * symbol.
     */
    fun setValue(key: Int, value: String) {
        if (map.containsKey(key) && map[key] != null) {
            map[key] = map[key]!!.copy(value = value)
        } else {
            map[key] = generateViewHolder(key, value)
            keyInMap.add(key)
        }

        // Runs on both paths. At this point the entry already carries the new value, so this copy
        // does not change the result.
        map[key]?.let {
            map[key] = it.copy(value = value)
        }
    }

    /**
     * Like the two-argument overload, but the given unit also replaces the current one. On an
     * unknown key the unit is passed to generateViewHolder, where it takes the place of the branch
     * default. For example, setValue(4, "98.6", "F") on an empty provider creates a body
     * temperature item shown in F.
     */
    fun setValue(key: Int, value: String, unit: String) {
        if (map.containsKey(key) && map[key] != null) {
            map[key] = map[key]!!.copy(value = value, unit = unit)
        } else {
            map[key] = generateViewHolder(key, value, unit)
            keyInMap.add(key)
        }

        map[key]?.let {
            map[key] = it.copy(value = value, unit = unit)
        }
    }

    /**
     * List.remove drops only the first matching key. If the key was added twice, the other copy
     * stays in keyInMap, but toList skips it because its map entry is gone.
     */
    fun removeKey(key: Int) {
        map.remove(key)
        keyInMap.remove(key)
    }
}
