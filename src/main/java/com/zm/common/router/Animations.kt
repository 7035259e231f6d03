package com.zm.common.router

/** How a routed fragment comes in: the slide animators by default, a system transition, or none. */
enum class Animations {
    DEFAULT, OPEN, CLOSE, FADE, NONE
}
