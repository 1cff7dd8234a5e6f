// Stand-in for MagicIndicator's IPagerIndicator under its obfuscated name.
package net.lucode.hackware.magicindicator.b.b.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c_2 extends IPagerIndicator {
}
