/*
 * Four skill levels, each name ending in its own ordinal.
 */
package garralin.core;

public enum SkillLevel {
	CHAMPION_0,
	PROFESSIONAL_1,
	AMATEUR_2,
	BEGINNER_3
}
