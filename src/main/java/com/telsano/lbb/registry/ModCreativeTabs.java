/*
 * Builds the mod's single creative tab, placed after the vanilla combat tab, which uses the end
 * grass item as its icon and lists every item from ModItems. Item holders are read through
 * suppliers and lambdas. This way they resolve only when the tab is shown, after item registration
 * has finished.
 */
package com.telsano.lbb.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "lbb");

    /**
     * The title is a translation key, and the icon is a supplier because the items are not yet
     * registered when this builder lambda runs.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.lbb"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> ModItems.END_GRASS.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The order of these accept calls sets the tab layout, not the order of
                        // the fields in ModItems, e.g. the wall comes before the button here. Each
                        // of the 28 items is accepted once, since adding the same item twice makes
                        // building the tab contents fail.
                        output.accept(ModItems.END_GRASS.get());
                        output.accept(ModItems.END_FERN.get());
                        output.accept(ModItems.END_FLOWER.get());
                        output.accept(ModItems.END_ROCK.get());
                        output.accept(ModItems.END_ROCK_STAIRS.get());
                        output.accept(ModItems.END_ROCK_SLAB.get());
                        output.accept(ModItems.END_ROCK_WALL.get());
                        output.accept(ModItems.END_ROCK_BUTTON.get());
                        output.accept(ModItems.END_ROCK_PRESSURE_PLATE.get());
                        output.accept(ModItems.POLISHED_END_ROCK.get());
                        output.accept(ModItems.POLISHED_END_ROCK_STAIRS.get());
                        output.accept(ModItems.POLISHED_END_ROCK_SLAB.get());
                        output.accept(ModItems.POLISHED_END_ROCK_WALL.get());
                        output.accept(ModItems.CRACKED_POLISHED_END_ROCK.get());
                        output.accept(ModItems.CRACKED_POLISHED_END_ROCK_STAIRS.get());
                        output.accept(ModItems.CRACKED_POLISHED_END_ROCK_SLAB.get());
                        output.accept(ModItems.CRACKED_POLISHED_END_ROCK_WALL.get());
                        output.accept(ModItems.CITRINE_BLOCK.get());
                        output.accept(ModItems.BUDDING_CITRINE.get());
                        output.accept(ModItems.SMALL_CITRINE_BUD.get());
                        output.accept(ModItems.MEDIUM_CITRINE_BUD.get());
                        output.accept(ModItems.LARGE_CITRINE_BUD.get());
                        output.accept(ModItems.CITRINE_CLUSTER.get());
                        output.accept(ModItems.CITRINE_SHARD.get());
                        output.accept(ModItems.GEYSER.get());
                        output.accept(ModItems.EMBER_VINE.get());
                        output.accept(ModItems.ETHEREAL_MUSHROOM.get());
                        output.accept(ModItems.ETHEREAL_MUSHROOM_BLOCK.get());
                    })
                    .build());

    private ModCreativeTabs() {}
}
