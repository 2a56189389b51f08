/*
 * Client-only mod entry point: the loader constructs it with the mod event bus and container, and
 * it loads the JSON settings store immediately.
 */
package net.ixsanex.waystonecategories;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(value = WaystoneCategories.MOD_ID, dist = Dist.CLIENT)
public class WaystoneCategories {

    public static final String MOD_ID = "waystonecategories";

    public WaystoneCategories(IEventBus modEventBus, ModContainer modContainer) {
        WscConfig.load();
    }
}
