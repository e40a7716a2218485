/*
 * Turns a list of health devices into an ordered list of measurement steps that pairs a tutorial
 * step with a measure step for each supported model. getMeasureSteps keeps the active devices and
 * passes each one to generateSteps, which picks step ids by matching the device's model string.
 * Every step is assembled through MeasureStepBuilder, with its id and type taken from the StepID
 * and StepType constants.
 */
package com.obvero.rpm.services

import com.obvero.core.data.local.db.entity.HealthDevice
import timber.log.Timber

/**
 *
 * Allow different configuration for measuring spo2 and bpm.
 * i.e measure_andesfit_bpm, measure_berrymed_bpm..
 *
 */

object MultipleStepMeasure {

    /**
     * All fields are mutable and nullable. Tutorial steps get a tutorial path and no device,
     * measure steps get the device and no tutorial, and generateSteps never sets name, so it stays
     * null.
     */
    class MeasureStep(
        var id: String?,
        var name: String?,
        var type: String?,
        var device: HealthDevice?,
        var tutorial: String?
    ) {

        companion object {
            /**
             * Each call returns a new builder, so values set for one step never leak into the
             * next.
             */
            fun builder(): MeasureStepBuilder =
                MeasureStepBuilder()
        }

        /**
         * Every field starts as null, and a setter that is never called leaves that field null in
         * the built step. Each setter returns the builder through apply, which lets calls chain.
         */
        class MeasureStepBuilder {
            private var id: String? = null
            private var name: String? = null
            private var type: String? = null
            private var device: HealthDevice? = null
            private var tutorial: String? = null

            fun id(id: String?) = apply { this.id = id }
            fun name(name: String?) = apply { this.name = name }
            fun type(type: String?) = apply { this.type = type }
            fun device(device: HealthDevice?) = apply { this.device = device }
            fun tutorial(tutorial: String?) = apply { this.tutorial = tutorial }
            /**
             * Can be called more than once; each call makes a new MeasureStep from the builder's
             * current values.
             */
            fun build() = MeasureStep(id, name, type, device, tutorial)
        }
    }

    /**
     * Ids come in pairs for each model: a measure id with the prefix "measure_" and a tutorial id
     * with the prefix "help_". There are five of each.
     */
    object StepID {
        const val OBVERO_BPM_MEASURE = "measure_obvero_bpm"
        const val ANDESFIT_BPM_MEASURE = "measure_andesfit_bpm"
        const val ANDESFIT_SPO2_MEASURE = "measure_andesfit_spo2"
        const val BERRYMED_SPO2_MEASURE = "measure_berrymed_spo2"
        const val BERRYMED_BPM_MEASURE = "measure_berrymed_bpm"

        const val OBVERO_BPM_TUTORIAL = "help_obvero_bpm"
        const val ANDESFIT_BPM_TUTORIAL = "help_andesfit_bpm"
        const val ANDESFIT_SPO2_TUTORIAL = "help_andesfit_spo2"
        const val BERRYMED_SPO2_TUTORIAL = "help_berrymed_spo2"
        const val BERRYMED_BPM_TUTORIAL = "help_berrymed_bpm"
    }

    /**
     * The type tells which field of a step is filled in: MEASURE steps carry the device and
     * MEASURE_TUTORIAL steps carry the tutorial path.
     */
    object StepType {
        const val MEASURE = "measure"
        const val MEASURE_TUTORIAL = "measure_tutorial"
    }

    /**
     * Only devices whose status equals "active" exactly (case-sensitive) contribute steps. Steps
     * follow the order of the input list, and each device adds its tutorial step before its
     * measure step. For example, active devices with models "bpma" then "spo2b" yield four steps:
     * OBVERO_BPM_TUTORIAL, OBVERO_BPM_MEASURE, ANDESFIT_SPO2_TUTORIAL, ANDESFIT_SPO2_MEASURE. An
     * empty list or no active device gives an empty result, and two active devices of one model
     * repeat the same ids.
     */
    fun getMeasureSteps(healthDevices: List<HealthDevice>): List<MeasureStep> {
        // Steps build up in a mutable list that is returned as a read-only List.
        val steps = arrayListOf<MeasureStep>()
        val activeDevices = healthDevices.filter { it.status == "active" }
        Timber.i("activeDevices: %d", healthDevices.size)
        activeDevices.forEach { device ->
            val stepForDevice = generateSteps(device)
            steps.addAll(stepForDevice)
        }


        return steps
    }

    /**
     * Does not check status, so calling it directly also builds steps for inactive devices. A
     * model that matches no branch, including null, gives an empty list. Each known model gives
     * exactly two steps with the tutorial first; for example "bpmc" yields the BPM tutorial step
     * and then the BPM measure step for that model.
     */
    fun generateSteps(device: HealthDevice): List<MeasureStep> {
        val steps = arrayListOf<MeasureStep>()
        when (device.model) {

            /**
             * Dr.Kumo Bpm
             */

            "bpma" -> {
                // The tutorial step leaves device null and points at a bundled HTML asset.
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.OBVERO_BPM_TUTORIAL)
                        .type(StepType.MEASURE_TUTORIAL)
                        .tutorial("file:///android_asset/obvero_bpm_tutorial.html")
                        .build()
                )
                // Only the measure step keeps a reference to the device object.
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.OBVERO_BPM_MEASURE)
                        .device(device)
                        .type(StepType.MEASURE)
                        .build()
                )
            }

            /**
             * Andes-Fit Bpm
             */
            "bpmb" -> {
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.ANDESFIT_BPM_TUTORIAL)
                        .type(StepType.MEASURE_TUTORIAL)
                        .tutorial("file:///android_asset/andesfit_bpm_tutorial.html")
                        .build()
                )
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.ANDESFIT_BPM_MEASURE)
                        .device(device)
                        .type(StepType.MEASURE)
                        .build()
                )
            }
            /**
             * BerryMed Bpm
             */
            "bpmc" -> {
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.BERRYMED_BPM_TUTORIAL)
                        .type(StepType.MEASURE_TUTORIAL)
                        .tutorial("file:///android_asset/berrymed_bpm_tutorial.html")
                        .build()
                )
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.BERRYMED_BPM_MEASURE)
                        .device(device)
                        .type(StepType.MEASURE)
                        .build()
                )
            }
            /**
             * BerryMed Sp02
             */

            "spo2a" -> {
                // The letter suffixes do not line up across the two families: the ids for "spo2a"
                // share their prefix with those for "bpmc", not with those for "bpma".
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.BERRYMED_SPO2_TUTORIAL)
                        .type(StepType.MEASURE_TUTORIAL)
                        .tutorial("file:///android_asset/berrymed_spo2_tutorial.html")
                        .build()
                )
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.BERRYMED_SPO2_MEASURE)
                        .device(device)
                        .type(StepType.MEASURE)
                        .build()
                )
            }
            /**
             * AndesFit Spo2
             */
            "spo2b" -> {
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.ANDESFIT_SPO2_TUTORIAL)
                        .type(StepType.MEASURE_TUTORIAL)
                        .tutorial("file:///android_asset/andesfit_spo2_tutorial.html")
                        .build()
                )
                steps.add(
                    MeasureStep.builder()
                        .id(StepID.ANDESFIT_SPO2_MEASURE)
                        .device(device)
                        .type(StepType.MEASURE)
                        .build()
                )
            }
        }
        // Empty when the model matched no branch.
        return steps
    }
}
