/*
 * Adds a server-side monster command and per-tick mob control. The target and follow subcommands
 * record source-to-target pairs, keyed by entity id, in two static maps; clear removes a follow
 * pair, and rule attack_player flips a static flag. On each living tick, a Mob with an attack pair
 * has that pair re-applied while the target still resolves and passes m_6084_, and otherwise the
 * pair is dropped. A Mob with a follow pair gets a path call when it has no current target and
 * f_19797_ is a multiple of 40. Pairs keyed by an entity's own id are removed when that entity
 * leaves the level.
 */
package com.welmenex.monstermod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MonsterMod.MODID)
public class MonsterMod {
    public static final String MODID = "monstermod";
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Starts false, so Player attack targets are withheld until rule attack_player true is run; it
     * is one static value shared by every mob in every level.
     */
    private static boolean attackPlayerEnabled = false;
    /**
     * Maps the m_19879_ id of a commanded mob to its attack target's id; a second target command
     * for the same mob overwrites the first. onLivingTick reads and prunes it, and onEntityRemoved
     * drops the entry when that mob leaves.
     */
    private static final Map<Integer, Integer> attackTargetMap = new HashMap<>();
    /**
     * Maps the m_19879_ id of a follower mob to its target's id; entries go only through the clear
     * command or onEntityRemoved, never through the tick loop.
     */
    private static final Map<Integer, Integer> followTargetMap = new HashMap<>();

    /**
     * Registers the monsterDebug game rule, default false; debugOutput checks it for each mob on
     * each tick.
     */
    private static final GameRules.Key<GameRules.BooleanValue> DEBUG_RULE =
            GameRules.m_46189_("monsterDebug", GameRules.Category.UPDATES, GameRules.BooleanValue.m_46250_(false));

    public MonsterMod() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("MonsterMod initialized for 1.20.1!");
    }

    // 1.20.1 命令注册事件
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(buildCommand());
    }

    /**
     * Builds monster target <source> <target>, monster follow <follower> <target>, monster clear
     * <follower> and monster rule attack_player <bool>; each handler returns 1 on success and 0
     * after reporting an error key through m_81352_.
     */
    private LiteralArgumentBuilder<CommandSourceStack> buildCommand() {
        return Commands.m_82127_("monster")
                .then(Commands.m_82127_("target")
                        .then(Commands.m_82129_("source", EntityArgument.m_91449_())
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> {
                                            LivingEntity source;
                                            LivingEntity target;
                                            // The casts sit inside the try, so a selected entity
                                            // that is not a LivingEntity throws ClassCastException
                                            // and ends in the invalid_entity reply, the same as an
                                            // argument failure.
                                            try {
                                                source = (LivingEntity) EntityArgument.m_91452_(context, "source");
                                                target = (LivingEntity) EntityArgument.m_91452_(context, "target");
                                            } catch (Exception e) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.invalid_entity")
                                                );
                                                return 0;
                                            }

                                            if (source == null) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.invalid_source")
                                                );
                                                return 0;
                                            }
                                            if (target == null) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.invalid_target")
                                                );
                                                return 0;
                                            }

                                            // The source must be a Mob because setAttackTarget
                                            // ignores any other entity; the target may be any
                                            // LivingEntity, a player included.
                                            if (!(source instanceof Mob)) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.not_mob")
                                                );
                                                return 0;
                                            }

                                            // The pair is stored even when the target is a player
                                            // and the rule is off; onLivingTick then withholds it
                                            // each tick rather than rejecting it here.
                                            setAttackTarget(source, target);
                                            // The message is built lazily by the supplier, and the
                                            // true flag is passed on to m_288197_.
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237110_("commands.monster.target.success",
                                                            source.m_7755_().getString(),
                                                            target.m_7755_().getString()),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.m_82127_("follow")
                        .then(Commands.m_82129_("follower", EntityArgument.m_91449_())
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> {
                                            LivingEntity follower;
                                            LivingEntity target;
                                            try {
                                                follower = (LivingEntity) EntityArgument.m_91452_(context, "follower");
                                                target = (LivingEntity) EntityArgument.m_91452_(context, "target");
                                            } catch (Exception e) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.invalid_entity")
                                                );
                                                return 0;
                                            }

                                            if (follower == null) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.invalid_source")
                                                );
                                                return 0;
                                            }
                                            if (target == null) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.invalid_target")
                                                );
                                                return 0;
                                            }

                                            // Same Mob requirement as the target command, since
                                            // setFollowTarget records nothing for a non-Mob.
                                            if (!(follower instanceof Mob)) {
                                                context.getSource().m_81352_(
                                                        Component.m_237115_("commands.monster.error.not_mob")
                                                );
                                                return 0;
                                            }

                                            setFollowTarget(follower, target);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237110_("commands.monster.follow.success",
                                                            follower.m_7755_().getString(),
                                                            target.m_7755_().getString()),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.m_82127_("clear")
                        .then(Commands.m_82129_("follower", EntityArgument.m_91449_())
                                .executes(context -> {
                                    LivingEntity follower;
                                    try {
                                        follower = (LivingEntity) EntityArgument.m_91452_(context, "follower");
                                    } catch (Exception e) {
                                        context.getSource().m_81352_(
                                                Component.m_237115_("commands.monster.error.invalid_entity")
                                        );
                                        return 0;
                                    }

                                    // Unlike the other handlers, clear does not require a Mob,
                                    // because clearFollowTarget removes the map entry for any
                                    // living entity. It leaves any attack pair in place.
                                    if (follower == null) {
                                        context.getSource().m_81352_(
                                                Component.m_237115_("commands.monster.error.invalid_source")
                                        );
                                        return 0;
                                    }

                                    // 清除自定义地图
                                    clearFollowTarget(follower);

                                    context.getSource().m_288197_(
                                            () -> Component.m_237110_("commands.monster.follow.clear",
                                                    follower.m_7755_().getString()),
                                            true
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("rule")
                        .then(Commands.m_82127_("attack_player")
                                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                        .executes(context -> {
                                            // The handler only stores the flag and reports it;
                                            // existing attack pairs pick up the new value on their
                                            // next tick.
                                            boolean value = BoolArgumentType.getBool(context, "value");
                                            setRule(value);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237110_("commands.monster.rule.attack_player", value),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
                );
    }

    /**
     * Writes 32768.0 through m_22100_ to the attribute that Attributes.f_22277_ selects (the log
     * text calls it follow_range). A failure is logged at debug level only, so the calling command
     * still reports success.
     */
    private static void setMaxFollowRange(Mob mob) {
        try {
            var attribute = mob.m_21051_(Attributes.f_22277_);
            if (attribute != null) {
                attribute.m_22100_(32768.0D);
            }
        } catch (Exception e) {
            LOGGER.debug("Failed to set follow_range: " + e.getMessage());
        }
    }

    /**
     * Records the pair and applies it at once through m_6710_ and m_6703_, instead of waiting for
     * onLivingTick to re-apply it.
     */
    public static void setAttackTarget(LivingEntity source, LivingEntity target) {
        if (source == null || target == null) return;
        if (source instanceof Mob mob) {
            attackTargetMap.put(source.m_19879_(), target.m_19879_());
            setMaxFollowRange(mob);
            mob.m_6710_(target);
            mob.m_6703_(target);
        }
    }

    /**
     * Only records the pair and raises the range; all movement toward the target comes from the
     * follow branch of onLivingTick.
     */
    public static void setFollowTarget(LivingEntity follower, LivingEntity target) {
        if (follower == null || target == null) return;
        if (follower instanceof Mob mob) {
            followTargetMap.put(follower.m_19879_(), target.m_19879_());
            setMaxFollowRange(mob);
        }
    }

    /**
     * Removes the follow entry for any living entity, but the m_26573_ call on the mob's m_21573_
     * runs only for a Mob.
     */
    public static void clearFollowTarget(LivingEntity follower) {
        if (follower == null) return;
        followTargetMap.remove(follower.m_19879_());
        if (follower instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * The value is not checked against current targets here; onLivingTick enforces it lazily per
     * mob.
     */
    public static void setRule(boolean value) {
        attackPlayerEnabled = value;
        LOGGER.info("Rule attack_player set to: " + value);
    }

    /**
     * Emits one JSON line per mob per tick while monsterDebug is on. Attack or follow fields read
     * "null" when no entry exists and "invalid" when an entry's id resolves to no entity.
     */
    private static void debugOutput(Mob mob, boolean hasAttack, boolean hasFollow) {
        // The rule is read from the mob's own level, so it can be on in one level and off in
        // another.
        if (!mob.m_9236_().m_46469_().m_46207_(DEBUG_RULE)) return;

        int mobId = mob.m_19879_();
        String mobName = mob.m_7755_().getString();
        String attackTarget = "null";
        String followTarget = "null";
        // currentTarget reflects whatever m_5448_ returns now, which can differ from the recorded
        // attackTarget, for example while a player target is being withheld.
        String currentTarget = mob.m_5448_() != null ? mob.m_5448_().m_7755_().getString() : "null";

        if (hasAttack) {
            Integer id = attackTargetMap.get(mobId);
            if (id != null) {
                // Ids are resolved through the mob's own level, so a target in another level shows
                // as "invalid".
                Entity e = mob.m_9236_().m_6815_(id);
                attackTarget = e != null ? e.m_7755_().getString() : "invalid";
            }
        }
        if (hasFollow) {
            Integer id = followTargetMap.get(mobId);
            if (id != null) {
                Entity e = mob.m_9236_().m_6815_(id);
                followTarget = e != null ? e.m_7755_().getString() : "invalid";
            }
        }

        String json = String.format("{\"entity\":\"%s\",\"attackTarget\":\"%s\",\"followTarget\":\"%s\",\"currentTarget\":\"%s\"}",
                mobName, attackTarget, followTarget, currentTarget);
        LOGGER.info(json);
    }

    /**
     * Runs for every living entity, but only a Mob on the side where m_5776_ is false reaches the
     * map logic. Debug output comes before any early return, so it logs even for mobs without
     * entries.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;

        int mobId = mob.m_19879_();
        boolean hasCommandAttack = attackTargetMap.containsKey(mobId);
        boolean hasFollow = followTargetMap.containsKey(mobId);
        boolean hasTask = hasCommandAttack || hasFollow;

        debugOutput(mob, hasCommandAttack, hasFollow);

        LivingEntity revengeTarget = mob.m_21188_();
        boolean hasRevenge = revengeTarget != null && revengeTarget.m_6084_();
        // A mob with a recorded task that also has a revenge target passing m_6084_ is left alone
        // this tick. For example, a commanded zombie hit by a skeleton keeps fighting the skeleton
        // until that target stops passing the check. A mob without tasks skips this check
        // entirely.
        if (hasTask && hasRevenge) return;

        if (hasCommandAttack) {
            Integer attackId = attackTargetMap.get(mobId);
            Entity target = mob.m_9236_().m_6815_(attackId);
            if (target instanceof LivingEntity living && living.m_6084_()) {
                // With the flag off, a Player target is withheld each tick by passing null, but
                // its map entry is kept, so running rule attack_player true later resumes the
                // attack.
                if (!attackPlayerEnabled && target instanceof Player) {
                    mob.m_6710_(null);
                    return;
                }
                mob.m_6710_(living);
                return;
            } else {
                // A target that no longer resolves or fails m_6084_ drops the attack pair, and the
                // same tick falls through to the follow branch.
                attackTargetMap.remove(mobId);
            }
        }

        if (hasFollow) {
            Integer followId = followTargetMap.get(mobId);
            Entity target = mob.m_9236_().m_6815_(followId);
            if (target instanceof LivingEntity living && living.m_6084_()) {
                // The path call at speed 1.0 fires only when the mob has no current target and
                // f_19797_ is a multiple of 40, for example at 0, 40 and 80. Any active target,
                // including a command attack target, suppresses following.
                if (mob.m_5448_() == null && mob.f_19797_ % 40 == 0) {
                    mob.m_21573_().m_5624_(living, 1.0D);
                }
                return;
            }
        }
    }

    /**
     * Removes only entries keyed by the leaving entity's own id; entries elsewhere that name it as
     * a target stay until onLivingTick fails to resolve them.
     */
    @SubscribeEvent
    public void onEntityRemoved(EntityLeaveLevelEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (event.getEntity() instanceof LivingEntity living) {
            int id = living.m_19879_();
            attackTargetMap.remove(id);
            followTargetMap.remove(id);
        }
    }
}
