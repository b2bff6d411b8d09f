/*
 * Hunts mobs of one template id at a time on its own map, rotating through template ids 198, 199
 * and 200 on maps 157, 158 and 159. Each tick first handles pending work, then travels to
 * targetMapId, and only then keeps or picks a target. It may revive a dead party member, picks a
 * skill and attacks the target plus nearby mobs. When no matching mob is left the phase advances,
 * and once each of the three phases has found no live mob at all, BotManager.finish() ends the
 * run. Progress is held in phase, level and collected, with the inherited targetMapId and
 * lastAttackTime.
 */
package app.hang;

import java.util.Vector;

public final class HangBot extends AutoTask {

    /**
     * Template id being hunted, always 198, 199 or 200; phase - 198 gives its index into collected
     * (198 to 0, 200 to 2).
     */
    private int phase;
    /**
     * Mob level a target must match; starts at 0 and is raised to 4 by the first 198-to-199
     * rotation.
     */
    private int level;
    /**
     * One flag per phase, set when the map held no live mob while that phase was active; all three
     * set ends the run.
     */
    private boolean[] collected;

    public HangBot() {
        super.init();
        targetMapId = 157;
        enabled = true;
        targetZone = -2;
        // Phase 199 goes with map 157, the same pairing the 198 case in the rotation switch sets.
        phase = 199;
        level = 0;
        collected = new boolean[3];
    }

    @Override
    public final void tick() {
        // Pending work outranks travel, and travel outranks fighting, so the combat code below
        // only runs on the target map.
        if (AutoTask.hasPending()) {
            AutoTask.handlePending(true);
        } else if (targetMapId != GameState.mapId) {
            goTo(targetMapId, targetZone, targetX, targetY);
        } else {
            GameChar player = GameChar.myChar();
            if (!AutoTask.isSuspended()) {
                Mob target;
                // The focused mob is kept unless it is gone (null or status 0), not attackable, or
                // nothing has been attacked for over 5000 ms, which stops the bot from sticking on
                // an unreachable target.
                if ((target = player.focusMob) == null || target.status == 0 || !target.attackable
                        || System.currentTimeMillis() - lastAttackTime > 5000L) {
                    Vector<Object> monsters = World.mobs;
                    target = null;
                    int index = 0;
                    // Takes the first live mob (hp above 0, status neither 0 nor 1) whose
                    // templateId and level match phase and level.
                    while (true) {
                        if (index >= monsters.size()) {
                            break;
                        }
                        Mob candidate;
                        if ((candidate = (Mob) monsters.elementAt(index)) != null && candidate.hp > 0
                                && candidate.status != 0 && candidate.status != 1 && candidate.templateId == phase
                                && candidate.level == level) {
                            target = candidate;
                            break;
                        }
                        index++;
                    }
                    // Rotation waits until at least 1000 ms after the last attack and until
                    // isBlocked() is false, so a kill that just landed does not skip the phase at
                    // once.
                    if (target == null && System.currentTimeMillis() - lastAttackTime > 1000L && !isBlocked()) {
                        Vector<Object> others = World.mobs;
                        int idx = 0;
                        boolean allGone;
                        // Checks for any live mob of any template; allGone is true only if the
                        // whole list has none.
                        while (true) {
                            if (idx >= others.size()) {
                                allGone = true;
                                break;
                            }
                            Mob candidate;
                            if ((candidate = (Mob) others.elementAt(idx)) != null && candidate.hp > 0
                                    && candidate.status != 0 && candidate.status != 1) {
                                allGone = false;
                                break;
                            }
                            idx++;
                        }
                        // Mark this phase cleared; finish once all three are cleared
                        if (allGone) {
                            // With phase 200 and no live mob, collected[2] becomes true; the run
                            // ends only when indexes 0, 1 and 2 are all set.
                            collected[phase - 198] = true;
                            if (collected[0] && collected[1] && collected[2]) {
                                BotManager.finish();
                                endTick(-1);
                                return;
                            }
                        }
                        // The phase rotates whether or not the map was empty: 199 goes to 200 on
                        // map 158, 200 to 198 on map 159, and 198 back to 199 on map 157.
                        switch (phase) {
                            default:
                                break;
                            case 198:
                                phase = 199;
                                targetMapId = 157;
                                // The level goes from 0 to 4 once; later passes leave it at 4.
                                if (level == 0) {
                                    level = 4;
                                }
                                break;
                            case 199:
                                phase = 200;
                                targetMapId = 158;
                                break;
                            case 200:
                                phase = 198;
                                targetMapId = 159;
                                break;
                        }
                        endTick(-1);
                        return;
                    }
                }
                // Revive runs only with autoRevive on, a non-empty member list, charClass id 6 and
                // the player alive.
                if (GameChar.autoRevive && World.members.size() > 0 && player.charClass.id == 6 && player.hp > 0) {
                    for (int index = 0; index < player.skills.size(); index++) {
                        Skill skill;
                        if ((skill = (Skill) player.skills.elementAt(index)) != null && skill.template.type == 4) {
                            if (!skill.isCoolingDown()) {
                                for (int j = 0; j < World.members.size(); j++) {
                                    Member ally;
                                    // Skips the player's own entry and members whose character is
                                    // not loaded.
                                    if ((ally = (Member) World.members.elementAt(j)).charId != player.charId
                                            && ally.character != null
                                            && ally.character.hp <= 0) {
                                        GameChar allyChar = ally.character;
                                        // Moves only if the ally is more than 50 away on either
                                        // axis, then pauses before selecting the skill and the
                                        // char.
                                        if (Math.abs(player.x - allyChar.x) > 50
                                                || Math.abs(player.y - allyChar.y) > 50) {
                                            GameChar.moveTo(allyChar.x, allyChar.y);
                                        }
                                        Timing.sleep(500L);
                                        Service.getInstance().selectSkill(skill.template.id);
                                        Service.getInstance().selectChar(ally.charId);
                                        skill.lastUseTime = System.currentTimeMillis();
                                        skill.justUsed = true;
                                        player.showText(World.skillNames[skill.template.id], 0);
                                        Timing.sleep(1000L);
                                        endTick(-1);
                                        return;
                                    }
                                }
                            }
                            // Only the first skill of type 4 is ever tried; if it is cooling down,
                            // revive is skipped for this tick.
                            break;
                        }
                    }
                }
                // The target must still match the current phase and level, since focusMob may
                // point at another template or level.
                if (AutoTask.selectedSkill == null || target == null || !target.attackable
                        || target.templateId != phase || target.level != level) {
                    endTick(-1);
                    return;
                }
                Skill chosen;
                // A cooling-down selection is swapped for the first skill that passes the filters
                // below; if none passes, the selected skill is still used.
                if ((chosen = AutoTask.selectedSkill).isCoolingDown() && GameChar.autoSwitchSkill) {
                    for (int index = 0; index < player.skills.size(); index++) {
                        Skill skill;
                        if ((skill = (Skill) player.skills.elementAt(index)) != null
                                && System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown - 300L) {
                            // Inside this block, break scan keeps the skill and any continue
                            // rejects it and moves to the next.
                            scan: {
                                if (skill.template.type == 2) {
                                    if ((player.summon != null || !GameChar.useSummonSkills)
                                            && skill.template.id >= 67 && skill.template.id <= 72) {
                                        continue;
                                    }
                                    if (!GameChar.useSpecialSkill && skill.template.id == 31) {
                                        continue;
                                    }
                                    // Skill 15 is rejected while hp is at least healHpPercent of
                                    // maxHp, e.g. 80 of 100 with 80 percent.
                                    if (skill.template.id == 15
                                            && player.hp >= player.maxHp * GameChar.healHpPercent / 100) {
                                        continue;
                                    }
                                    // Seconds, not millis, to match the units of entry.startTime
                                    // and entry.duration.
                                    int now = (int) (System.currentTimeMillis() / 1000L);
                                    int j = 0;
                                    while (true) {
                                        if (j >= player.effects.size()) {
                                            break scan;
                                        }
                                        Buff entry;
                                        if ((entry = (Buff) player.effects.elementAt(j)) != null) {
                                            // A matching effect with at least 2 seconds left ends
                                            // the search with break, which falls through to the
                                            // continue below and rejects the buff.
                                            if ((entry.template.id == skill.template.effectId
                                                    || skill.template.id == 58 && entry.template.type == 7)
                                                    && entry.duration - (now - entry.startTime) >= 2) {
                                                break;
                                            }
                                        }
                                        j++;
                                    }
                                    // The buff is still active
                                    continue;
                                }
                                // A type 3 skill against a level 0 target above half hp is
                                // rejected only if it is skill 4 while restrictToLowHp is off or
                                // player hp is at least the threshold. Any other skill is rejected
                                // unless its id is 7, 16, 25, 34 or 43, and even those are
                                // rejected against a level 0 target below half hp, or when
                                // target.stunned, !canPoison or !canSlow applies to their id pair.
                                if (skill.template.type == 3 && target.level == 0 && target.hp > target.maxHp / 2
                                        ? skill.template.id == 4 && (!GameChar.restrictToLowHp
                                        || player.hp >= player.maxHp * GameChar.healHpPercent / 100)
                                        : skill.template.id != 7 && skill.template.id != 16 && skill.template.id != 25
                                        && skill.template.id != 34 && skill.template.id != 43
                                        || target.level == 0 && target.hp < target.maxHp / 2
                                        || (skill.template.id == 7 || skill.template.id == 16) && target.stunned
                                        || (skill.template.id == 25 || skill.template.id == 34) && !target.canPoison
                                        || skill.template.id == 43 && !target.canSlow) {
                                    continue;
                                }
                            }
                            chosen = skill;
                            // Pause before using a skill found by switching.
                            Timing.sleep(500L);
                            break;
                        }
                    }
                }
                // Only type 1 and 3 skills need range; approach is called if either axis is beyond
                // rangeX or rangeY.
                if ((chosen.template.type == 1 || chosen.template.type == 3)
                        && (MathUtil.abs(player.x - target.x) > chosen.rangeX
                        || MathUtil.abs(player.y - target.y) > chosen.rangeY)) {
                    approach(target);
                }
                Service.getInstance().selectSkill(chosen.template.id);
                if (chosen.template.type == 2) {
                    Service.getInstance().useBuff();
                } else {
                    // The shared target lists are cleared first so mobs from an earlier attack are
                    // not sent again.
                    AutoTask.mobTargets.removeAllElements();
                    AutoTask.charTargets.removeAllElements();
                    if (target != null) {
                        AutoTask.mobTargets.addElement(target);
                        // Fills up to maxTargets with live mobs within 100 in x and 50 in y of the
                        // target; with maxTargets 3, the target and at most two neighbours are
                        // sent.
                        for (int index = 0; index < World.mobs.size()
                                && AutoTask.mobTargets.size() + AutoTask.charTargets.size() < chosen.maxTargets; index++) {
                            Mob other;
                            if ((other = (Mob) World.mobs.elementAt(index)) != null && other.status != 0
                                    && other.status != 1 && !other.equals(target)
                                    && target.x - 100 <= other.x && other.x <= target.x + 100
                                    && target.y - 50 <= other.y && other.y <= target.y + 50) {
                                AutoTask.mobTargets.addElement(other);
                            }
                        }
                    }
                    Service.getInstance().attack(AutoTask.mobTargets, AutoTask.charTargets, 1);
                }
                // Use time, justUsed and the skill-name text are updated only once a full cooldown
                // has passed, so early switched skills do not reset the timer.
                if (System.currentTimeMillis() - chosen.lastUseTime >= chosen.cooldown) {
                    chosen.lastUseTime = System.currentTimeMillis();
                    chosen.justUsed = true;
                    if (!BotManager.quiet) {
                        player.showText(World.skillNames[chosen.template.id], 0);
                    }
                }
                // Updated on every attack, which keeps the 5000 ms retarget and the 1000 ms
                // rotation delay from firing while fighting.
                lastAttackTime = System.currentTimeMillis();
                // Skill 15 holds the tick for 2000 ms after use.
                if (chosen.template.id == 15) {
                    Timing.sleep(2000L);
                }
            }
            endTick(-1);
        }
    }

    @Override
    public final String toString() {
        return "Hang 9x Lvl " + level;
    }
}
