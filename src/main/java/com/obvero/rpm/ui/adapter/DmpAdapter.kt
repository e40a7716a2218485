package com.obvero.rpm.ui.adapter

/**
 * Type of the reminder detail screen's DMP list field. The screen declares the field but never
 * fills or reads it, so the type holds no members.
 */
class DmpAdapter
