// Stand-in for the game's own items that the stand-in uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers only bone meal here, unlike the game's full item list.
 */
public final class Items {
    public static final Item BONE_MEAL = register("bone_meal");

    private Items() {}

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item item = new BoneMealItem(new Item.Properties().setId(key));
        Registry.register(BuiltInRegistries.ITEM, key.identifier(), item);
        return item;
    }
}
