// Stand-in for the Z1 ad SDK's media aspect ratios (an ad service, not rebuilt).
package com.veltenex.android.sdk.utils

enum class VelteNexAspectRatio { UNKNOWN, ANY, LANDSCAPE, PORTRAIT, SQUARE }
