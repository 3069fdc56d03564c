// Stand-in for the HttpUtils2Service module of B4J's (Ok)HttpUtils2 library, written from this program's calls.
package b4j.udxlog_win;

/** Only referenced as a module field by the program; httpjob sends its requests itself. */
public class httputils2service {
}
