/*
 * Checks QuestionTable against the question list loaded by readFile: updateAll rewrites every
 * AnswerSystem from its Answer, and getAll returns all six rows. It also checks that bodau strips
 * Vietnamese accents, drops spaces and joins the letters with underscores.
 */
package alsanix.duoihinhbatchu.vn.database;

import static org.junit.Assert.assertEquals;

import alsanix.duoihinhbatchu.vn.common.Config;

import evlevia.duoihinhbatchu.vn.GameTest;
import evlevia.duoihinhbatchu.vn.model.Question;

import java.util.ArrayList;

import org.junit.Test;

public class QuestionTableTest extends GameTest {

	@Test
	public void updateAllRecomputesEveryAnswerSystemAndGetAllListsThem() {
		QuestionTable table = new QuestionTable(app);
		table.readFile();
		// As read from the file, the stored form is upper case; after updateAll, the first answer
		// keeps the case of "Bánh đa".
		assertEquals("H_O_A_H_O_N_G", table.getAll().get(4).AnswerSystem);

		table.updateAll();
		ArrayList<Question> all = table.getAll();
		assertEquals(6, all.size());
		Question first = all.get(0);
		assertEquals(1, first.NumberQuestion);
		assertEquals("Bánh đa", first.Answer);
		assertEquals("B_a_n_h_d_a", first.AnswerSystem);
		assertEquals(Config.HOST_SERVER + "/h6", all.get(5).LinkImageQuestion);
	}

	@Test
	public void bodauDropsAccentsAndSpacesAndJoinsLetters() {
		QuestionTable table = new QuestionTable(app);
		// đ and Đ become d and D, and each letter keeps its case.
		assertEquals("a_A_e_E_o_O_u_U_i_I_d_D_y_Y", table.bodau("áÁéÉóÓúÚíÍđĐýÝ"));
		assertEquals("a_A_e_E_o_O_u_U_i_I_y_Y", table.bodau("ẵẴệỆỡỠựỰĩĨỹỸ"));
		// The space in "Ba lô" is dropped, not turned into an extra separator.
		assertEquals("B_a_l_o", table.bodau("Ba lô"));
	}
}
