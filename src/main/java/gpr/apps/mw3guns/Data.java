/*
 * Holds the fixed weapon table that HeaderAdapter exposes by position, along with the section
 * titles and the position where each section begins. The arrays line up by convention: titles[i]
 * names the run of guns starting at sectionStarts[i] and ending just before sectionStarts[i + 1],
 * or at the table's end for the last section. Adding, removing or reordering a gun shifts every
 * later position, so sectionStarts, and any code or test that names a gun by position, must change
 * with it.
 */
package gpr.apps.mw3guns;

/** The weapons in list order, by section. Positions are the ones Main treats specially. */
public class Data {
	/**
	 * There is one title per section, in the order of sectionStarts, and both arrays have 8
	 * entries. HeaderList shows titles[section] for the first visible row. For example, position 8
	 * lies between starts 6 and 10, so it maps to section 1, Machine Pistols.
	 */
	public static final String[] titles = { "Handguns", "Machine Pistols", "Shotguns", "Submachine Guns",
			"Assault Rifles", "Light Machine Guns", "Sniper Rifles", "Launchers" };
	/** Position of the first weapon of each section. */
	static final int[] sectionStarts = { 0, 6, 10, 16, 22, 32, 37, 43 };

	/**
	 * Each row passes, in the Gun constructor's order: name, picture, chart picture, shot sound,
	 * reload sound, magazine size, interval while held, tap cooldown and reload time in ms. USP
	 * .45 at position 0 holds 12 rounds and has interval 0, so it fires once per tap, with a 150
	 * ms cooldown and a 1600 ms reload, as FiringTest expects. MP5 at position 16 fires every 75
	 * ms while held, so holding it for 300 ms takes 30 rounds down to 25. The rows number 49, and
	 * Launchers span positions 43 to 48.
	 */
	private static final Gun[] guns = {
		new Gun("USP .45", R.drawable.usp45, R.drawable.usp45_chart, R.raw.usp45, R.raw.usp45_reload, 12, 0, 150, 1600),
		new Gun("P99", R.drawable.p99, R.drawable.p99_chart, R.raw.p99, R.raw.p99_reload, 12, 0, 130, 1500),
		new Gun("MP412", R.drawable.mp412, R.drawable.mp412_chart, R.raw.mp412, R.raw.mp412_reload, 6, 0, 300, 2500),
		new Gun(".44 Magnum", R.drawable.magnum44, R.drawable.magnum44_chart, R.raw.magnum44, R.raw.magnum44_reload, 6, 0, 350, 2600),
		new Gun("Five Seven", R.drawable.fiveseven, R.drawable.fiveseven_chart, R.raw.fiveseven, R.raw.fiveseven_reload, 16, 0, 130, 1600),
		new Gun("Desert Eagle", R.drawable.deserteagle, R.drawable.deserteagle_chart, R.raw.deserteagle, R.raw.deserteagle_reload, 8, 0, 300, 1800),
		new Gun("FMG9", R.drawable.fmg9, R.drawable.fmg9_chart, R.raw.fmg9, R.raw.fmg9_reload, 18, 60, 0, 1900),
		new Gun("MP9", R.drawable.mp9, R.drawable.mp9_chart, R.raw.mp9, R.raw.mp9_reload, 32, 65, 0, 1800),
		new Gun("Skorpion", R.drawable.skorpion, R.drawable.skorpion_chart, R.raw.skorpion, R.raw.skorpion_reload, 20, 70, 0, 1900),
		new Gun("G18", R.drawable.g18, R.drawable.g18_chart, R.raw.g18, R.raw.g18_reload, 18, 55, 0, 1700),
		new Gun("USAS 12", R.drawable.usas12, R.drawable.usas12_chart, R.raw.usas12, R.raw.usas12_reload, 10, 250, 0, 3000),
		new Gun("KSG 12", R.drawable.ksg12, R.drawable.ksg12_chart, R.raw.ksg12, R.raw.ksg12_reload, 12, 0, 800, 500),
		new Gun("AA-12", R.drawable.aa12, R.drawable.aa12_chart, R.raw.aa12, R.raw.aa12_reload, 8, 200, 0, 2800),
		new Gun("SPAS-12", R.drawable.spas12, R.drawable.spas12_chart, R.raw.spas12, R.raw.spas12_reload, 8, 0, 700, 500),
		new Gun("Striker", R.drawable.striker, R.drawable.striker_chart, R.raw.striker, R.raw.striker_reload, 12, 0, 300, 3200),
		new Gun("Model 1887", R.drawable.model1887, R.drawable.model1887_chart, R.raw.model1887, R.raw.model1887_reload, 7, 0, 900, 500),
		new Gun("MP5", R.drawable.mp5, R.drawable.mp5_chart, R.raw.mp5, R.raw.mp5_reload, 30, 75, 0, 2000),
		new Gun("UMP45", R.drawable.ump45, R.drawable.ump45_chart, R.raw.ump45, R.raw.ump45_reload, 32, 90, 0, 2100),
		new Gun("PP90M1", R.drawable.pp90m1, R.drawable.pp90m1_chart, R.raw.pp90m1, R.raw.pp90m1_reload, 64, 70, 0, 2600),
		new Gun("P90", R.drawable.p90, R.drawable.p90_chart, R.raw.p90, R.raw.p90_reload, 50, 65, 0, 2500),
		new Gun("PM-9", R.drawable.pm9, R.drawable.pm9_chart, R.raw.pm9, R.raw.pm9_reload, 32, 55, 0, 2000),
		new Gun("MP7", R.drawable.mp7, R.drawable.mp7_chart, R.raw.mp7, R.raw.mp7_reload, 40, 65, 0, 2100),
		new Gun("M4A1", R.drawable.m4a1, R.drawable.m4a1_chart, R.raw.m4a1, R.raw.m4a1_reload, 30, 90, 0, 2200),
		new Gun("M16A4", R.drawable.m16a4, R.drawable.m16a4_chart, R.raw.m16a4, R.raw.m16a4_reload, 30, 0, 350, 2200),
		new Gun("SCAR-L", R.drawable.scarl, R.drawable.scarl_chart, R.raw.scarl, R.raw.scarl_reload, 30, 100, 0, 2300),
		new Gun("CM901", R.drawable.cm901, R.drawable.cm901_chart, R.raw.cm901, R.raw.cm901_reload, 30, 110, 0, 2400),
		new Gun("Type 95", R.drawable.type95, R.drawable.type95_chart, R.raw.type95, R.raw.type95_reload, 30, 0, 350, 2300),
		new Gun("G36C", R.drawable.g36c, R.drawable.g36c_chart, R.raw.g36c, R.raw.g36c_reload, 30, 85, 0, 2300),
		new Gun("ACR 6.8", R.drawable.acr68, R.drawable.acr68_chart, R.raw.acr68, R.raw.acr68_reload, 30, 90, 0, 2200),
		new Gun("MK14", R.drawable.mk14, R.drawable.mk14_chart, R.raw.mk14, R.raw.mk14_reload, 20, 0, 200, 2500),
		new Gun("AK-47", R.drawable.ak47, R.drawable.ak47_chart, R.raw.ak47, R.raw.ak47_reload, 30, 100, 0, 2400),
		new Gun("FAD", R.drawable.fad, R.drawable.fad_chart, R.raw.fad, R.raw.fad_reload, 40, 80, 0, 2500),
		new Gun("L86 LSW", R.drawable.l86lsw, R.drawable.l86lsw_chart, R.raw.l86lsw, R.raw.l86lsw_reload, 30, 95, 0, 3000),
		new Gun("MG36", R.drawable.mg36, R.drawable.mg36_chart, R.raw.mg36, R.raw.mg36_reload, 100, 85, 0, 5500),
		new Gun("PKP Pecheneg", R.drawable.pkppecheneg, R.drawable.pkppecheneg_chart, R.raw.pkppecheneg, R.raw.pkppecheneg_reload, 100, 90, 0, 6000),
		new Gun("MK46", R.drawable.mk46, R.drawable.mk46_chart, R.raw.mk46, R.raw.mk46_reload, 100, 75, 0, 5800),
		new Gun("M60E4", R.drawable.m60e4, R.drawable.m60e4_chart, R.raw.m60e4, R.raw.m60e4_reload, 100, 100, 0, 6500),
		new Gun("Barrett .50cal", R.drawable.barrett50cal, R.drawable.barrett50cal_chart, R.raw.barrett50cal, R.raw.barrett50cal_reload, 10, 0, 600, 3200),
		new Gun("L118A", R.drawable.l118a, R.drawable.l118a_chart, R.raw.l118a, R.raw.l118a_reload, 10, 0, 1200, 3400),
		new Gun("Dragunov", R.drawable.dragunov, R.drawable.dragunov_chart, R.raw.dragunov, R.raw.dragunov_reload, 10, 0, 400, 3000),
		new Gun("AS50", R.drawable.as50, R.drawable.as50_chart, R.raw.as50, R.raw.as50_reload, 5, 0, 450, 3100),
		new Gun("RSASS", R.drawable.rsass, R.drawable.rsass_chart, R.raw.rsass, R.raw.rsass_reload, 20, 0, 300, 2900),
		new Gun("MSR", R.drawable.msr, R.drawable.msr_chart, R.raw.msr, R.raw.msr_reload, 7, 0, 1300, 3300),
		new Gun("SMAW", R.drawable.smaw, R.drawable.smaw_chart, R.raw.smaw, R.raw.smaw_reload, 999, 0, 3000, 4000),
		new Gun("Javelin", R.drawable.javelin, R.drawable.javelin_chart, R.raw.javelin, R.raw.javelin_reload, 999, 0, 4000, 4000),
		new Gun("Stinger", R.drawable.stinger, R.drawable.stinger_chart, R.raw.stinger, R.raw.stinger_reload, 999, 0, 4500, 4000),
		new Gun("XM25", R.drawable.xm25, R.drawable.xm25_chart, R.raw.xm25, R.raw.xm25_reload, 4, 0, 1200, 3500),
		new Gun("M320 GLM", R.drawable.m320glm, R.drawable.m320glm_chart, R.raw.m320glm, R.raw.m320glm_reload, 1, 0, 1500, 2500),
		new Gun("RPG-7", R.drawable.rpg7, R.drawable.rpg7_chart, R.raw.rpg7, R.raw.rpg7_reload, 999, 0, 3500, 4000),
	};

	/**
	 * Returns 49 with the rows above; HeaderAdapter reports it as the list's item count.
	 */
	public static int count() {
		return guns.length;
	}

	/**
	 * Returns the shared Gun object itself, not a copy; a position outside 0 to count() - 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Gun getGun(int position) {
		return guns[position];
	}
}
