package com.obvero.rpm.helper

import com.obvero.rpm.data.repository.MigrationRepository

import io.reactivex.rxjava3.core.Completable

import java.util.TreeMap

import timber.log.Timber

abstract class MigrationScript(val startVersion: Int, val endVersion: Int) {

    abstract fun migrate(migrationRepository: MigrationRepository): Completable

    class MigrationContainer {
        /**
         * [Startversion to [endVersion to [MigrationScript]]]
         */
        private val mMigrations = HashMap<Int, TreeMap<Int, MigrationScript>>()

        fun addMigrations(vararg migrations: MigrationScript) {
            for (migration in migrations) {
                addMigration(migration)
            }
        }
        private fun addMigration(migration: MigrationScript) {
            val startVersion = migration.startVersion
            val endVersion = migration.endVersion
            var targetMap = mMigrations[startVersion]
            if (targetMap == null) {
                targetMap = TreeMap()
                mMigrations[startVersion] = targetMap
            }
            val previous = targetMap[endVersion]
            if (previous != null) {
                Timber.w(
                    "Overriding migration $previous with $migration"
                )
            }
            // A second script with the same start and end replaces the first.
            targetMap[endVersion] = migration
        }

        fun findMigrationPath(start: Int, end: Int): List<MigrationScript>? {
            // Equal versions give an empty path, not null.
            if (start == end) {
                return ArrayList()
            }
            val upgrade = end > start
            return findUpMigrationPath(ArrayList(), upgrade, start, end)
        }

        /**
         * Finds the path between two database versions.
         *
         * @param result The ordered list to which new steps will be appended.
         * @param upgrade True if we are upgrading, false if we are downgrading.
         * @param start The current database version
         * @param end The destination database version
         * @return The path between start and end. Might be empty if start and end are the same. Or
         * null if there is no path.
         */
        private fun findUpMigrationPath(result: MutableList<MigrationScript>, upgrade: Boolean,
                                        start: Int, end: Int): List<MigrationScript>? {
            var start = start
            while (if (upgrade) start < end else start > end) {
                // A version with no registered scripts, or with no script in range, ends the
                // search with null. The choice at each step is greedy and never backtracks.
                val list = mMigrations[start] ?: return null
                // Upgrades try end versions from highest down, so each step takes the longest jump
                // that does not overshoot end. From 1, with scripts to 2, 3 and 5 and an end of 4,
                // the script to 3 is chosen. Downgrades try ascending keys and take the lowest
                // target not below end.
                val keys = if (upgrade) list.descendingKeySet() else list.keys
                var found = false
                for (target in keys) {
                    val shouldAddToPath: Boolean = if (upgrade) {
                        start + 1 <= target && target <= end
                    } else {
                        end <= target && target < start
                    }

                    if (shouldAddToPath) {
                        list[target]?.let { result.add(it) }
                        start = target
                        found = true
                        break
                    }
                }

                if (!found) {
                    return null
                }
            }
            return result
        }

    }
}
