/*
 * Drives the mod through a StandInServer with typed lines and checks both its printed replies and
 * the entity state that results. System.out is redirected into one shared buffer before the server
 * is built, so anything the mod prints while loading is kept in loadOutput. After that, run()
 * clears the buffer and returns only what its own lines printed. All tests share one server and
 * level and find entities by name, so each test summons entities under names no other test uses.
 */
package com.welmenex.monstermod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.server.StandInServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MonsterModTest {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static StandInServer server;
    private static String loadOutput;

    @BeforeAll
    static void load() throws Exception {
        // This must come before the StandInServer constructor, which constructs the mod and posts
        // its setup event; output from that is only captured if the stream is already swapped.
        System.setOut(new PrintStream(OUT, true));
        server = new StandInServer(MonsterMod.class.getName());
        loadOutput = OUT.toString();
    }

    private static String run(String... lines) {
        // Clears output from earlier calls, so a contains() check cannot match text printed by
        // another test.
        OUT.reset();
        for (String line : lines) {
            server.run(line);
        }
        return OUT.toString();
    }

    private static Entity entity(String name) {
        // Returns the first entity in the level with that display name, or null when none matches.
        return server.level.byName(name);
    }

    @Test
    void loadingLogsSetup() {
        assertTrue(loadOutput.contains("MonsterMod initialized"));
    }

    @Test
    void targetMakesMobAttack() {
        assertTrue(run("summon mob t1", "summon mob t2", "/monster target t1 t2").contains("t1 now attacks t2"));
        Mob mob = (Mob) entity("t1");
        // In the shown Mob and LivingEntity code, m_5448_ returns what m_6710_ set and m_21188_
        // returns what m_6703_ set. The command is expected to set both to t2 and to set the value
        // of the Attributes.f_22277_ instance to 32768.
        assertSame(entity("t2"), mob.m_5448_());
        assertSame(entity("t2"), mob.m_21188_());
        assertEquals(32768, mob.m_21051_(Attributes.f_22277_).value);
    }

    @Test
    void livingRevengeTargetDefersCommandedAttack() {
        run("summon mob r1", "summon mob r2", "monster target r1 r2");
        Mob mob = (Mob) entity("r1");
        // Clears the attack target but keeps the hurt-by record made by the command. Since r1 is
        // new, its tick count is 0 when that record is made. After 99 ticks, 99 - 0 < 100 keeps
        // the record, and the target stays null. On tick 100, LivingEntity.tick clears the record
        // just before Level posts the tick event, which is when the commanded attack is expected
        // back.
        mob.m_6710_(null);
        run("tick 99");
        assertNull(mob.m_5448_());
        run("tick");
        assertSame(entity("r2"), mob.m_5448_());
    }

    @Test
    void playerStaysTargetOnlyWhileAttackPlayerIsOn() {
        run("summon mob p1", "summon player p2", "monster target p1 p2", "monster rule attack_player false", "tick 100");
        assertNull(((Mob) entity("p1")).m_5448_());
        assertTrue(run("monster rule attack_player true", "tick").contains("Commanded mobs may attack players: true"));
        assertSame(entity("p2"), ((Mob) entity("p1")).m_5448_());
    }

    @Test
    void deadTargetIsForgotten() {
        // kill marks d2 dead and removes it, and Mob.tick drops a dead target on the next tick, so
        // the second tick's debug line should show no attack target.
        run("gamerule monsterDebug true", "summon mob d1", "summon mob d2", "monster target d1 d2", "kill d2", "tick");
        assertTrue(run("tick").contains("{\"entity\":\"d1\",\"attackTarget\":\"null\""));
    }

    @Test
    void followerPathsEvery40TicksWhileItHasNoTarget() {
        // f1 is fresh, so the 40-tick interval counts from the follow command: nothing in ticks 1
        // to 39, then a path on tick 40.
        assertTrue(run("summon mob f1", "summon player f2", "monster follow f1 f2").contains("f1 now follows f2"));
        assertFalse(run("tick 39").contains("f1 heads for"));
        assertTrue(run("tick").contains("f1 heads for f2"));
        ((Mob) entity("f1")).m_6710_((LivingEntity) entity("f2"));
        // With f1 now attacking f2, a further 40 ticks are expected to bring no path line.
        assertFalse(run("tick 40").contains("f1 heads for"));
    }

    @Test
    void clearForgetsFollowAndStopsNavigation() {
        run("summon mob c1", "summon mob c2", "monster follow c1 c2");
        // The stop line comes from PathNavigation.m_26573_, so navigation must be stopped before
        // the reply is sent.
        assertTrue(run("monster clear c1").contains("c1 stopped\nc1 no longer follows anyone"));
        assertFalse(run("tick 40").contains("c1 heads for"));
    }

    @Test
    void debugRuleLogsOneJsonLineAMobATick() {
        run("summon mob g1");
        String line = "{\"entity\":\"g1\",\"attackTarget\":\"null\",\"followTarget\":\"null\",\"currentTarget\":\"null\"}";
        assertTrue(run("gamerule monsterDebug true", "tick").contains(line));
        assertFalse(run("gamerule monsterDebug false", "tick").contains(line));
    }

    @Test
    void leavingTheLevelForgetsCommands() {
        run("gamerule monsterDebug true", "summon mob l1", "summon mob l2", "monster target l1 l2");
        Entity mob = entity("l1");
        // While the level is marked client-side, l1's leave event is expected to keep its
        // commands; add posts no event, so only the removal matters.
        server.level.clientSide = true;
        server.level.remove(mob);
        server.level.add(mob);
        server.level.clientSide = false;
        assertTrue(run("tick").contains("\"attackTarget\":\"l2\""));
        server.level.remove(mob);
        server.level.add(mob);
        assertTrue(run("tick").contains("{\"entity\":\"l1\",\"attackTarget\":\"null\""));
    }

    @Test
    void badEntitiesGiveEnglishErrors() {
        // Any kind other than mob or player gives a plain Entity, so e2 is not living.
        run("summon mob e1", "summon item e2", "summon player e3");
        // Only CommandSourceStack.m_81352_ prints the [error] prefix; a CommandSyntaxException
        // that reaches StandInServer prints its bare message.
        assertTrue(run("monster target e1 nobody").contains("[error] No such living entity"));
        assertTrue(run("monster follow e1 e2").contains("[error] No such living entity"));
        assertTrue(run("monster target e3 e1").contains("[error] The source entity is not a mob"));
    }
}
