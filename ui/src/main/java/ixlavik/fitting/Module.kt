package ixlavik.fitting

/** A module fitted to a ship; only its states are used here. */
class Module {
    enum class State { OFFLINE, ONLINE, ACTIVE, OVERLOADED }
}
