/*
 * Both answer strings start empty rather than null, unlike LinkImageQuestion.
 */
package evlevia.duoihinhbatchu.vn.model;

public class Question {
	public String LinkImageQuestion;
	public String AnswerSystem="";
	public String Answer="";
	public int NumberQuestion;
}
