/*
 * Builds random display names by pairing one entry from each of two fixed name lists, using a
 * shared static Random. The lists hold 45 entries each, giving 2025 possible pairs.
 */
package com.wellador.gunstrike.util;

import java.util.Random;

public class NameUtils {
    private static final Random RANDOM = new Random();

    private static final String[] FIRST_NAMES = {
            "Mark", "John", "Alex", "Steve", "Jake", "Tom", "Ryan", "Daniel", "Kevin", "David",
            "James", "Chris", "Mike", "Robert", "William", "Nathan", "Sam", "Lucas", "Adam", "Ethan",
            "Jack", "Aaron", "Ben", "Charlie", "Dylan", "Eric", "Frank", "George", "Henry", "Ian",
            "Jason", "Kyle", "Liam", "Mason", "Noah", "Oliver", "Patrick", "Quinn", "Richard", "Scott",
            "Tyler", "Victor", "Walter", "Xander", "Zach"
    };

    private static final String[] LAST_NAMES = {
            "McShooty", "Boomstick", "Bullettooth", "Von Blammo", "Leadfinger", "SharpShot", "Deadeye", "Gunslinger", "Quickdraw", "Ricochet",
            "Buckshot", "Ironfist", "Blunderbuss", "PowPow", "Dynamite", "Snipes", "Wreckington", "Firestorm", "McBang", "Kaboom",
            "Loudwhisper", "Triggerhappy", "Boomberg", "Magnum", "Hollowpoint", "Rapidfire", "Overkill", "LocknLoad", "Shotcall", "Gatling",
            "Mayhem", "NoScope", "PewPewson", "Explosivo", "Bazooka", "HotLead", "BigBang", "Carnage", "Smokescreen", "Shrapnel",
            "Blackpowder", "McRecoil", "Fullmetal", "Hellstorm", "TNT"
    };

    public static String getRandomName() {
        String firstName = FIRST_NAMES[RANDOM.nextInt(FIRST_NAMES.length)];
        String lastName = LAST_NAMES[RANDOM.nextInt(LAST_NAMES.length)];
        // Joined with a single space, so a two-word last name such as "Von Blammo" yields a
        // three-word name.
        return firstName + " " + lastName;
    }
}
