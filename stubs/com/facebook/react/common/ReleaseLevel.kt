// Stand-in for React Native's release level of new-architecture features.
package com.facebook.react.common

enum class ReleaseLevel { STABLE }
