/*
 * Maps a country identifier string to a fixed integer index through one static method. The method
 * compares the input against a long chain of case-insensitive string tests and returns on the
 * first match. Most tested strings are two-letter ISO 3166 country codes. A later block adds other
 * codes and a few full country names that reuse indices already returned for a country. The class
 * keeps no state, so the method can be called at any time and in any order, and null, empty or
 * unmatched input yields 0.
 */
package app.game;

public class CountryCodes {
	/**
	 * Results run from 0 to 236. Null, empty and unrecognised input all share the result 0, so a
	 * caller that must tell a missing code from an unknown one has to check the argument itself.
	 */
	public static int getCountryIndex(String code) {

		// This guard has to stay ahead of the first equalsIgnoreCase call, because calling that
		// method on a null reference throws NullPointerException instead of returning 0.
		if (code == null) {
			return 0;
		}
		if (code == "") {
			return 0;
		}
		// Each test compares the whole string while ignoring case, so "in", "In" and "IN" all
		// return 95 here. "IND", or " in" with a leading space, matches nothing and falls through
		// to 0. The first matching test returns, so reordering tests only matters if the same
		// string were tested twice.
		if (code.equalsIgnoreCase("IN")) {
			return 95;
		}
		if (code.equalsIgnoreCase("JP")) {
			return 104;
		}
		if (code.equalsIgnoreCase("KR")) {
			return 192;
		}
		if (code.equalsIgnoreCase("TW")) {
			return 204;
		}
		if (code.equalsIgnoreCase("HK")) {
			return 92;
		}
		if (code.equalsIgnoreCase("MY")) {
			return 125;
		}
		// 222 is also returned by the later EN and XX tests, so a result of 222 does not by itself
		// show which of these strings was passed.
		if (code.equalsIgnoreCase("US")) {
			return 222;
		}
		if (code.equalsIgnoreCase("BR")) {
			return 31;
		}
		if (code.equalsIgnoreCase("ES")) {
			return 193;
		}
		if (code.equalsIgnoreCase("TR")) {
			return 213;
		}
		if (code.equalsIgnoreCase("ID")) {
			return 96;
		}
		if (code.equalsIgnoreCase("EG")) {
			return 65;
		}
		if (code.equalsIgnoreCase("PH")) {
			return 166;
		}
		if (code.equalsIgnoreCase("RU")) {
			return 173;
		}
		if (code.equalsIgnoreCase("AZ")) {
			return 17;
		}
		if (code.equalsIgnoreCase("SA")) {
			return 179;
		}
		if (code.equalsIgnoreCase("RS")) {
			return 182;
		}
		if (code.equalsIgnoreCase("RO")) {
			return 172;
		}
		if (code.equalsIgnoreCase("CL")) {
			return 44;
		}
		if (code.equalsIgnoreCase("AR")) {
			return 11;
		}
		if (code.equalsIgnoreCase("DE")) {
			return 80;
		}
		if (code.equalsIgnoreCase("IT")) {
			return 102;
		}
		if (code.equalsIgnoreCase("CO")) {
			return 47;
		}
		if (code.equalsIgnoreCase("JO")) {
			return 106;
		}
		if (code.equalsIgnoreCase("PK")) {
			return 159;
		}
		if (code.equalsIgnoreCase("MX")) {
			return 132;
		}
		if (code.equalsIgnoreCase("CA")) {
			return 38;
		}
		if (code.equalsIgnoreCase("MA")) {
			return 139;
		}
		if (code.equalsIgnoreCase("BA")) {
			return 29;
		}
		if (code.equalsIgnoreCase("KG")) {
			return 111;
		}
		if (code.equalsIgnoreCase("KW")) {
			return 110;
		}
		if (code.equalsIgnoreCase("KZ")) {
			return 107;
		}
		if (code.equalsIgnoreCase("LV")) {
			return 113;
		}
		if (code.equalsIgnoreCase("SE")) {
			return 200;
		}
		if (code.equalsIgnoreCase("UY")) {
			return 223;
		}
		if (code.equalsIgnoreCase("BD")) {
			return 20;
		}
		if (code.equalsIgnoreCase("DZ")) {
			return 3;
		}
		if (code.equalsIgnoreCase("AE")) {
			return 219;
		}
		if (code.equalsIgnoreCase("OM")) {
			return 157;
		}
		if (code.equalsIgnoreCase("PL")) {
			return 167;
		}
		if (code.equalsIgnoreCase("IL")) {
			return 101;
		}
		if (code.equalsIgnoreCase("TH")) {
			return 207;
		}
		if (code.equalsIgnoreCase("LB")) {
			return 114;
		}
		if (code.equalsIgnoreCase("HU")) {
			return 93;
		}
		if (code.equalsIgnoreCase("BH")) {
			return 19;
		}
		if (code.equalsIgnoreCase("LK")) {
			return 194;
		}
		if (code.equalsIgnoreCase("AO")) {
			return 6;
		}
		if (code.equalsIgnoreCase("AT")) {
			return 16;
		}
		// RE and NC further down also return 76, so those inputs give the same result as FR.
		if (code.equalsIgnoreCase("FR")) {
			return 76;
		}
		if (code.equalsIgnoreCase("NL")) {
			return 147;
		}
		if (code.equalsIgnoreCase("AU")) {
			return 15;
		}
		if (code.equalsIgnoreCase("BG")) {
			return 33;
		}
		// UK and DX further down also return 220; all three change together if this index moves.
		if (code.equalsIgnoreCase("GB")) {
			return 220;
		}
		if (code.equalsIgnoreCase("PY")) {
			return 164;
		}
		if (code.equalsIgnoreCase("QA")) {
			return 170;
		}
		if (code.equalsIgnoreCase("VE")) {
			return 227;
		}
		if (code.equalsIgnoreCase("ZA")) {
			return 191;
		}
		if (code.equalsIgnoreCase("CR")) {
			return 53;
		}
		if (code.equalsIgnoreCase("DO")) {
			return 62;
		}
		if (code.equalsIgnoreCase("LT")) {
			return 119;
		}
		if (code.equalsIgnoreCase("PE")) {
			return 165;
		}
		if (code.equalsIgnoreCase("BY")) {
			return 22;
		}
		if (code.equalsIgnoreCase("CZ")) {
			return 58;
		}
		if (code.equalsIgnoreCase("GR")) {
			return 83;
		}
		if (code.equalsIgnoreCase("IQ")) {
			return 98;
		}
		if (code.equalsIgnoreCase("IS")) {
			return 94;
		}
		if (code.equalsIgnoreCase("LA")) {
			return 112;
		}
		if (code.equalsIgnoreCase("LU")) {
			return 120;
		}
		if (code.equalsIgnoreCase("SG")) {
			return 185;
		}
		if (code.equalsIgnoreCase("SI")) {
			return 187;
		}
		if (code.equalsIgnoreCase("TJ")) {
			return 205;
		}
		if (code.equalsIgnoreCase("TN")) {
			return 212;
		}
		if (code.equalsIgnoreCase("UA")) {
			return 218;
		}

		// The tests above, down to the next gap, follow no numeric order. A new string can be
		// added anywhere before the final return, but only if it is not tested earlier. An earlier
		// match returns first, so the new test would never run.
		if (code.equalsIgnoreCase("IR")) {
			return 97;
		}

		if (code.equalsIgnoreCase("SD")) {
			return 197;
		}

		if (code.equalsIgnoreCase("BE")) {
			return 23;
		}

		if (code.equalsIgnoreCase("CH")) {
			return 201;
		}

		if (code.equalsIgnoreCase("CN")) {
			return 45;
		}

		if (code.equalsIgnoreCase("DK")) {
			return 59;
		}

		if (code.equalsIgnoreCase("FI")) {
			return 75;
		}

		if (code.equalsIgnoreCase("NZ")) {
			return 148;
		}

		if (code.equalsIgnoreCase("NO")) {
			return 155;
		}

		if (code.equalsIgnoreCase("PT")) {
			return 168;
		}

		if (code.equalsIgnoreCase("LY")) {
			return 117;
		}

		
		
		// From here to AF the returned indices rise strictly test by test (AL 2, AS 4, AD 5, AI 7,
		// ...). A number absent from this run is either used in the unordered block above (3 for
		// DZ, 11 for AR) or, like 1 and 10, returned by no test at all.
		if (code.equalsIgnoreCase("AL")) {
			return 2;
		}
		if (code.equalsIgnoreCase("AS")) {
			return 4;
		}
		if (code.equalsIgnoreCase("AD")) {
			return 5;
		}
		if (code.equalsIgnoreCase("AI")) {
			return 7;
		}
		if (code.equalsIgnoreCase("AQ")) {
			return 8;
		}
		if (code.equalsIgnoreCase("AG")) {
			return 9;
		}
		if (code.equalsIgnoreCase("AM")) {
			return 12;
		}
		if (code.equalsIgnoreCase("AW")) {
			return 13;
		}
		if (code.equalsIgnoreCase("BS")) {
			return 18;
		}
		if (code.equalsIgnoreCase("BB")) {
			return 21;
		}
		if (code.equalsIgnoreCase("BZ")) {
			return 24;
		}
		if (code.equalsIgnoreCase("BJ")) {
			return 25;
		}
		if (code.equalsIgnoreCase("BM")) {
			return 26;
		}
		if (code.equalsIgnoreCase("BT")) {
			return 27;
		}
		if (code.equalsIgnoreCase("BO")) {
			return 28;
		}
		if (code.equalsIgnoreCase("BW")) {
			return 30;
		}
		if (code.equalsIgnoreCase("BN")) {
			return 32;
		}
		if (code.equalsIgnoreCase("BF")) {
			return 34;
		}
		if (code.equalsIgnoreCase("BI")) {
			return 35;
		}
		if (code.equalsIgnoreCase("KH")) {
			return 36;
		}
		if (code.equalsIgnoreCase("CM")) {
			return 37;
		}
		if (code.equalsIgnoreCase("CV")) {
			return 39;
		}
		if (code.equalsIgnoreCase("KY")) {
			return 41;
		}
		if (code.equalsIgnoreCase("CF")) {
			return 42;
		}
		if (code.equalsIgnoreCase("TD")) {
			return 43;
		}
		if (code.equalsIgnoreCase("KM")) {
			return 49;
		}
		if (code.equalsIgnoreCase("CG")) {
			return 50;
		}
		if (code.equalsIgnoreCase("CK")) {
			return 52;
		}
		if (code.equalsIgnoreCase("CI")) {
			return 54;
		}
		if (code.equalsIgnoreCase("HR")) {
			return 55;
		}
		if (code.equalsIgnoreCase("CU")) {
			return 56;
		}
		if (code.equalsIgnoreCase("CY")) {
			return 57;
		}
		if (code.equalsIgnoreCase("DJ")) {
			return 60;
		}
		if (code.equalsIgnoreCase("DM")) {
			return 61;
		}
		if (code.equalsIgnoreCase("EC")) {
			return 64;
		}
		if (code.equalsIgnoreCase("SV")) {
			return 66;
		}
		if (code.equalsIgnoreCase("GQ")) {
			return 68;
		}
		if (code.equalsIgnoreCase("ER")) {
			return 69;
		}
		if (code.equalsIgnoreCase("EE")) {
			return 70;
		}
		if (code.equalsIgnoreCase("ET")) {
			return 71;
		}
		if (code.equalsIgnoreCase("FO")) {
			return 73;
		}
		if (code.equalsIgnoreCase("FJ")) {
			return 74;
		}
		if (code.equalsIgnoreCase("GP")) {
			return 76;
		}
		if (code.equalsIgnoreCase("GA")) {
			return 77;
		}
		if (code.equalsIgnoreCase("GM")) {
			return 78;
		}
		if (code.equalsIgnoreCase("GE")) {
			return 79;
		}
		if (code.equalsIgnoreCase("GH")) {
			return 81;
		}
		if (code.equalsIgnoreCase("GI")) {
			return 82;
		}
		if (code.equalsIgnoreCase("GD")) {
			return 84;
		}
		if (code.equalsIgnoreCase("GU")) {
			return 85;
		}
		if (code.equalsIgnoreCase("GT")) {
			return 86;
		}
		if (code.equalsIgnoreCase("GN")) {
			return 87;
		}
		if (code.equalsIgnoreCase("GW")) {
			return 88;
		}
		if (code.equalsIgnoreCase("GY")) {
			return 89;
		}
		if (code.equalsIgnoreCase("HT")) {
			return 90;
		}
		if (code.equalsIgnoreCase("HN")) {
			return 91;
		}
		if (code.equalsIgnoreCase("IE")) {
			return 99;
		}
		if (code.equalsIgnoreCase("JM")) {
			return 103;
		}
		if (code.equalsIgnoreCase("JE")) {
			return 105;
		}
		if (code.equalsIgnoreCase("KE")) {
			return 108;
		}
		if (code.equalsIgnoreCase("KI")) {
			return 109;
		}
		if (code.equalsIgnoreCase("LS")) {
			return 115;
		}
		if (code.equalsIgnoreCase("LR")) {
			return 116;
		}
		if (code.equalsIgnoreCase("LI")) {
			return 118;
		}
		if (code.equalsIgnoreCase("MO")) {
			return 121;
		}
		if (code.equalsIgnoreCase("MK")) {
			return 122;
		}
		if (code.equalsIgnoreCase("MG")) {
			return 123;
		}
		if (code.equalsIgnoreCase("MW")) {
			return 124;
		}
		if (code.equalsIgnoreCase("MV")) {
			return 126;
		}
		if (code.equalsIgnoreCase("ML")) {
			return 127;
		}
		if (code.equalsIgnoreCase("MT")) {
			return 128;
		}
		if (code.equalsIgnoreCase("MH")) {
			return 129;
		}
		if (code.equalsIgnoreCase("MR")) {
			return 130;
		}
		if (code.equalsIgnoreCase("MU")) {
			return 131;
		}
		if (code.equalsIgnoreCase("FM")) {
			return 133;
		}
		if (code.equalsIgnoreCase("MD")) {
			return 134;
		}
		if (code.equalsIgnoreCase("MC")) {
			return 135;
		}
		if (code.equalsIgnoreCase("MN")) {
			return 136;
		}
		if (code.equalsIgnoreCase("ME")) {
			return 137;
		}
		if (code.equalsIgnoreCase("MS")) {
			return 138;
		}
		if (code.equalsIgnoreCase("MZ")) {
			return 140;
		}
		if (code.equalsIgnoreCase("MM")) {
			return 141;
		}
		if (code.equalsIgnoreCase("NA")) {
			return 142;
		}
		if (code.equalsIgnoreCase("NR")) {
			return 144;
		}
		if (code.equalsIgnoreCase("NP")) {
			return 145;
		}
		if (code.equalsIgnoreCase("NI")) {
			return 149;
		}
		if (code.equalsIgnoreCase("NE")) {
			return 150;
		}
		if (code.equalsIgnoreCase("NG")) {
			return 151;
		}
		if (code.equalsIgnoreCase("PW")) {
			return 160;
		}
		if (code.equalsIgnoreCase("PS")) {
			return 161;
		}
		if (code.equalsIgnoreCase("PA")) {
			return 162;
		}
		if (code.equalsIgnoreCase("PG")) {
			return 163;
		}
		

		if (code.equalsIgnoreCase("PR")) {
			return 169;
		}
		if (code.equalsIgnoreCase("RW")) {
			return 174;
		}
		if (code.equalsIgnoreCase("LC")) {
			return 175;
		}
		if (code.equalsIgnoreCase("WS")) {
			return 176;
		}
		if (code.equalsIgnoreCase("SM")) {
			return 177;
		}
		if (code.equalsIgnoreCase("ST")) {
			return 178;
		}
		if (code.equalsIgnoreCase("SN")) {
			return 181;
		}
		if (code.equalsIgnoreCase("SC")) {
			return 183;
		}
		if (code.equalsIgnoreCase("SL")) {
			return 184;
		}
		if (code.equalsIgnoreCase("SK")) {
			return 186;
		}
		if (code.equalsIgnoreCase("SB")) {
			return 188;
		}
		if (code.equalsIgnoreCase("SO")) {
			return 190;
		}
		if (code.equalsIgnoreCase("KN")) {
			return 195;
		}
		if (code.equalsIgnoreCase("VC")) {
			return 196;
		}
		if (code.equalsIgnoreCase("SR")) {
			return 198;
		}
		if (code.equalsIgnoreCase("SZ")) {
			return 199;
		}
		if (code.equalsIgnoreCase("SY")) {
			return 202;
		}
		if (code.equalsIgnoreCase("PF")) {
			return 203;
		}
		if (code.equalsIgnoreCase("TZ")) {
			return 206;
		}
		if (code.equalsIgnoreCase("TL")) {
			return 208;
		}
		if (code.equalsIgnoreCase("TG")) {
			return 209;
		}
		if (code.equalsIgnoreCase("TO")) {
			return 210;
		}
		if (code.equalsIgnoreCase("TT")) {
			return 211;
		}

		if (code.equalsIgnoreCase("TM")) {
			return 214;
		}
		if (code.equalsIgnoreCase("TC")) {
			return 215;
		}
		if (code.equalsIgnoreCase("TV")) {
			return 216;
		}
		if (code.equalsIgnoreCase("UG")) {
			return 217;
		}

		if (code.equalsIgnoreCase("UZ")) {
			return 224;
		}
		if (code.equalsIgnoreCase("VU")) {
			return 225;
		}
		if (code.equalsIgnoreCase("VA")) {
			return 226;
		}
		if (code.equalsIgnoreCase("VN")) {
			return 228;
		}

		if (code.equalsIgnoreCase("VG")) {
			return 229;
		}
		if (code.equalsIgnoreCase("VI")) {
			return 230;
		}

		if (code.equalsIgnoreCase("EH")) {
			return 232;
		}
		if (code.equalsIgnoreCase("YE")) {
			return 233;
		}
		if (code.equalsIgnoreCase("ZM")) {
			return 234;
		}
		if (code.equalsIgnoreCase("ZW")) {
			return 235;
		}
		if (code.equalsIgnoreCase("AF")) {
			// 236 is the largest value the method can return, so an array indexed directly by its
			// result needs at least 237 elements.
			return 236;
		}

		// Aliases, language codes and names mapped onto existing indices
		if (code.equalsIgnoreCase("UK")) {
			// UK shares GB's 220, so both spellings resolve to the same index.
			return 220;
		}
		if (code.equalsIgnoreCase("EN")) {
			return 222;
		}
		// ZH shares 45 with CN, JA shares 104 with JP and HI shares 95 with IN, so a language code
		// and its country code produce the same result.
		if (code.equalsIgnoreCase("ZH")) {
			return 45;
		}
		if (code.equalsIgnoreCase("DX")) {
			return 220;
		}
		if (code.equalsIgnoreCase("FA")) {
			return 97;
		}
		if (code.equalsIgnoreCase("RE")) {
			return 76;
		}
		if (code.equalsIgnoreCase("CS")) {
			return 58;
		}
		if (code.equalsIgnoreCase("LO")) {
			return 112;
		}
		if (code.equalsIgnoreCase("XX")) {
			return 222;
		}
		if (code.equalsIgnoreCase("HI")) {
			return 95;
		}
		if (code.equalsIgnoreCase("JA")) {
			return 104;
		}
		// Full names are matched whole and case-insensitively like the codes, so "Jordan" or
		// "JORDAN" returns 106, the same as JO. A longer form or a misspelling still reaches the
		// final 0.
		if (code.equalsIgnoreCase("JORDAN")) {
			return 106;
		}
		if (code.equalsIgnoreCase("IRAN")) {
			return 97;
		}
		if (code.equalsIgnoreCase("EGYPT")) {
			return 65;
		}
		if (code.equalsIgnoreCase("IRAQ")) {
			return 98;
		}
		
		// None of the strings tested from here to the end appears earlier in the chain, so their
		// place after the aliases does not change what they return.
		if (code.equalsIgnoreCase("EU")) {
			return 72;
		}
		if (code.equalsIgnoreCase("NC")) {
			return 76;
		}
		if (code.equalsIgnoreCase("GL")) {
			return 231;
		}
		if (code.equalsIgnoreCase("CD")) {
			return 51;
		}
		if (code.equalsIgnoreCase("KP")) {
			return 152;
		}
		
		

		// Reached only when no test matched. The result is the same 0 that null and empty input
		// get, so this value is the single not-found marker for every kind of miss.
		return 0;

	}
}
