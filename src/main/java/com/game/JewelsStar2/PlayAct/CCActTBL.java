/*
 * Holds static animation data for the effects and jewels. Each int array is one sequence, a
 * leading number followed by frame values, and each two-dimensional array collects sequences by
 * slot. CCActMsg hands the groupNN tables to setAnimData, one group per message type, and the
 * jewelTBL tables give each jewel kind eight slots, in which every slot but 6 shares one short
 * sequence. The arrays are public and their elements can be changed, so any edit to an element is
 * seen by every effect that uses it.
 */
package com.game.JewelsStar2.PlayAct;

/**
 * Animation tables: each seq is a frame list whose first number is shared by every entry of that
 * kind, and each group is the set of seqs handed to setAnimData.
 */
public class CCActTBL {
	/**
	 * seq1 holds a single value after its leading number and fills seven of jewelTBL1's eight
	 * slots.
	 */
	public static final int[] seq1= { 2, 23 };
	public static final int[] seq2= { 3, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 };
	/**
	 * Slot 6 of jewelTBL1 to 9 holds the long sequence and all other slots the still one, matching
	 * playAnimation(6) used for type 19 effects.
	 */
	public static final int[][] jewelTBL1= { seq1, seq1, seq1, seq1, seq1, seq1, seq2, seq1 };
	public static final int[] seq3= { 2, 24 };
	public static final int[] seq4= { 3, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64 };
	public static final int[][] jewelTBL2= { seq3, seq3, seq3, seq3, seq3, seq3, seq4, seq3 };
	public static final int[] seq5= { 2, 25 };
	public static final int[] seq6= { 3, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78 };
	public static final int[][] jewelTBL3= { seq5, seq5, seq5, seq5, seq5, seq5, seq6, seq5 };
	public static final int[] seq7= { 2, 26 };
	public static final int[] seq8= { 3, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92 };
	public static final int[][] jewelTBL4= { seq7, seq7, seq7, seq7, seq7, seq7, seq8, seq7 };
	public static final int[] seq9= { 2, 27 };
	public static final int[] seq10= { 3, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106 };
	public static final int[][] jewelTBL5= { seq9, seq9, seq9, seq9, seq9, seq9, seq10, seq9 };
	public static final int[] seq11= { 2, 28 };
	public static final int[] seq12= { 3, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120 };
	public static final int[][] jewelTBL6= { seq11, seq11, seq11, seq11, seq11, seq11, seq12, seq11 };
	public static final int[] seq13= { 2, 29 };
	public static final int[] seq14= { 3, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134 };
	public static final int[][] jewelTBL7= { seq13, seq13, seq13, seq13, seq13, seq13, seq14, seq13 };
	/**
	 * seq15 differs from the other short jewel sequences: it has a leading number of 4 and seven
	 * frames, so jewel table 8 has several frames even outside slot 6.
	 */
	public static final int[] seq15= { 4, 30, 31, 32, 33, 34, 35, 36 };
	/**
	 * jewelTBL8 and 9 reuse seq4 from jewelTBL2 for slot 6, not a sequence of their own.
	 */
	public static final int[][] jewelTBL8= { seq15, seq15, seq15, seq15, seq15, seq15, seq4, seq15 };
	/**
	 * seq16's frame 702 is the same value that seq54 and seq55 use for groups 31 and 32.
	 */
	public static final int[] seq16= { 2, 702 };
	public static final int[][] jewelTBL9= { seq16, seq16, seq16, seq16, seq16, seq16, seq4, seq16 };
	public static final int[] seq17= { 1, -1 };
	public static final int[] seq18= { 1, 198 };
	public static final int[] seq19= { 1, 197 };
	public static final int[] seq20= { 1, 196 };
	public static final int[] seq21= { 1, 195 };
	/**
	 * scrTbl holds five sequences, so any index picked into it has to stay within 0 to 4.
	 */
	public static final int[][] scrTbl= { seq17, seq18, seq19, seq20, seq21 };
	public static final int[] effectTBL3= { 4, 275, 276, 277, 278 };
	public static final int[] effectTBL4= { 4, 311, 312, 313, 314 };
	public static final int[] propActTBL1= { 6, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144 };
	public static final int[] propActTBL2= { 6, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154 };
	public static final int[] propActTBL3= { 6, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164 };
	public static final int[] propActTBL4= { 6, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174 };
	public static final int[] propActTBL5= { 6, 175, 176, 177, 178, 179, 180, 181, 182, 183, 184 };
	public static final int[] propActTBL6= { 6, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194 };
	public static final int[] effectTBL6= { 6, 682, 683, 684, 685, 686, 687, 688, 689, 690, 691, 692, 693 };
	public static final int[] jewel9OverlayTBL= { 4, 703, 704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 716, 717 };
	public static final int[] seq32= { 1, 545, 545 };
	/**
	 * group11 serves type 1 messages, whose effects start at scale 0 and get a random speed.
	 */
	public static final int[][] group11= { seq32, seq32 };
	/**
	 * Eight copies of frame 408 under a leading 8, for type 2 messages.
	 */
	public static final int[] seq33= { 8, 408, 408, 408, 408, 408, 408, 408, 408 };
	public static final int[][] group12= { seq33, seq33 };
	public static final int[] seq34= { 1, -1 };
	public static final int[][] group13= { seq34, seq34 };
	public static final int[] seq35= { 3, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268, 269, 270, 271, 272, 273, 274 };
	public static final int[][] group14= { seq35, seq35 };
	/**
	 * seq36 and seq37 hold the same values but are separate arrays, so group15 (type 5) and
	 * group16 (type 6) can be edited apart.
	 */
	public static final int[] seq36= { 4, -1, -1, -1, -1, -1, -1 };
	public static final int[][] group15= { seq36, seq36 };
	public static final int[] seq37= { 4, -1, -1, -1, -1, -1, -1 };
	public static final int[][] group16= { seq37, seq37 };
	public static final int[] seq38= { 4, 355, 356, 357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368 };
	public static final int[][] group17= { seq38 };
	public static final int[] seq39= { 4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Three slots of the same sequence, for type 8 bonus effects.
	 */
	public static final int[][] group18= { seq39, seq39, seq39 };
	public static final int[] seq40= { 2, 377, 378, 379, 380 };
	public static final int[][] group19= { seq40, seq40 };
	public static final int[] seq41= { 3, 369, 370, 371, 372, 373, 374, 375, 376 };
	public static final int[][] group20= { seq41 };
	public static final int[] seq42= { 3, -1 };
	public static final int[] seq43= { 3, -1, 587, 588, 589, 590, 591, 592, 593, 594, 595, 596, 597, 598, 599 };
	public static final int[] seq44= { 3, -1 };
	/**
	 * Of group21's three sequences, only the middle one, seq43, carries frames beyond -1; it is
	 * used by type 11.
	 */
	public static final int[][] group21= {seq42, seq43, seq44 };
	public static final int[] seq45= { 3, 205 };
	public static final int[][] group22= { seq45 };
	public static final int []seq46={ 1, 473 };
	/**
	 * Four identical slots, for type 31.
	 */
	public static final int [][]group23={seq46,seq46,seq46,seq46};
	/**
	 * The frames here run backwards, from 480 down to 477; group24 serves the type 51 pieces.
	 */
	public static final int []seq47={ 3, 480,479,478,477 };
	public static final int [][]group24={seq47};
	public static final int []seq48={ 3, 481,482,483,484,485,486,487 };
	public static final int [][]group25={seq48};
	/**
	 * seq49 opens with 500 before 496 to 499, then continues at 501. group26 is the type 53 effect
	 * and group27 its type 54 pieces.
	 */
	public static final int []seq49={ 4, 500,496,497,498,499,501,502,503,504,505 };
	public static final int [][]group26={seq49};
	public static final int []seq50={ 4, 491,492,493,494,495};
	public static final int [][]group27={seq50};
	public static final int []seq51={ 3, 509,510,511,512,513,514,515,516,517,518,519,520 };
	public static final int [][]group28={seq51};
	public static final int []seq52={ 3, 525,526,527,528,529,530,531,532,533,534 };
	public static final int [][]group29={seq52};
	public static final int []seq53={ 6, 521, 522, 523, 524 };
	public static final int [][]group30={seq53};
	public static final int []seq54={ 1, 702,702 };
	public static final int [][]group31={seq54,seq54};
	
	/**
	 * Same frame as seq54, but with a leading number of 16 instead of 1; group31 serves type 22
	 * and group32 type 23.
	 */
	public static final int []seq55={ 16, 702,702};
	public static final int [][]group32={seq55,seq55};
	
	public static final int []seq56={ 3, -1};
	/**
	 * Three slots of a -1 sequence, for type 24.
	 */
	public static final int [][]group33={seq56,seq56,seq56};
}
