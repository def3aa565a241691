/*
 * Checks the toast text ErrorUtils.checkError shows for a failed call. A known JSON "code" in the
 * error body decides the text even against the HTTP status, for example code 401 under status 400.
 * Without a usable code, the status decides. Codes and statuses the switch does not cover show no
 * toast at all.
 */
package com.zenredor.utils;

import com.zenredor.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The error texts the screens show for a failed call: the server's code first, else the HTTP status. */
public class ErrorUtilsTest extends AppTest {

    /**
     * Clears the recorded toasts first, so toast() reads only what this call showed. A null body
     * stands for a response without one. Any other text is sent as a JSON response body, even when
     * it is not valid JSON.
     */
    private String shown(int status, String body) {
        ShadowToast.reset();
        ErrorUtils.checkError(app, status, body == null ? null : ResponseBody.create(MediaType.parse("application/json"), body));
        return toast();
    }

    @Test
    public void serverCodeChoosesTheText() {
        assertEquals("Non esiste un account con questa email", shown(400, "{\"code\":1,\"message\":\"x\"}"));
        assertEquals("La password non è corretta", shown(400, "{\"code\":2}"));
        assertEquals("Esiste già un account con questa email", shown(500, "{\"code\":3}"));
        assertEquals("Il tuo indirizzo email non è ancora stato verificato", shown(400, "{\"code\":7}"));
        assertEquals("Hai già inviato un invito a questa email", shown(400, "{\"code\":21}"));
        assertEquals("Questo professionista è già registrato", shown(400, "{\"code\":22}"));
        assertEquals("Sessione scaduta, effettua di nuovo l'accesso", shown(400, "{\"code\":401}"));
    }

    @Test
    public void withoutServerCodeTheStatusChooses() {
        assertEquals("Sessione scaduta, effettua di nuovo l'accesso", shown(401, null));
        // A body that is not JSON falls back to the status, and so does a code of -1 in the next
        // case; statuses 500 and 502 both give the generic text.
        assertEquals("Si è verificato un errore, riprova più tardi", shown(500, "non json"));
        assertEquals("Si è verificato un errore, riprova più tardi", shown(502, "{\"code\":-1}"));
        // With no body at all the code reads as -1, the same value that sends checkError to the
        // status.
        assertEquals(-1, ErrorUtils.getErrorCode(null));
        ShadowToast.reset();
        ErrorUtils.showErrorByCode(app, Constants.ERROR_CODE_GENERIC);
        assertEquals("Si è verificato un errore, riprova più tardi", toast());
        // Codes the switch does not list show nothing (11 is the start's own snackbar).
        assertNull(shown(404, null));
        assertNull(shown(400, "{\"code\":11}"));
    }
}
